/*
 * Binds the multiple-choice fragment's views and click handlers each time its view is created.
 * onCreate installs this instance's OnViewChangedNotifier and, while it is installed, registers
 * the fragment as a listener and creates the five view lists, then restores the previous notifier.
 * onCreateView keeps the root view so findViewById can search it. onViewCreated fires the
 * notifier, which calls onViewChanged to fill the fields and lists and then setupViews.
 * onDestroyView drops the root, so lookups return null until a new view exists.
 */
package cn.jalvemex.view.classroom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.ui.ChoiceProgressView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MultipleChoiceFragment_
    extends MultipleChoiceFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; only listeners registered while it is the current notifier in
     * onCreate receive its notifyViewChanged call.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from the superclass onCreateView; null before the view exists and after
     * onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in initLists attaches to whichever notifier is current, so
        // this one is installed first. Restoring the previous one afterwards keeps registrations
        // made elsewhere off this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initLists(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // With no current root there is nothing to search, so any id resolves to null and the null
        // checks in onViewChanged skip that view.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // There is no fallback inflation here, so a null root from the superclass makes every
        // lookup in onViewChanged yield null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the superclass call so the fragment stops holding the old view tree and
        // later lookups return null.
        contentView_ = null;
        super.onDestroyView();
    }

    /**
     * Must run before onViewChanged, which clears and refills these lists.
     */
    private void initLists(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);

        textViews = new ArrayList<TextView>();
        imageViews = new ArrayList<SimpleDraweeView>();
        optionViews = new ArrayList<View>();
        resultImages = new ArrayList<ImageView>();
        itemViews = new ArrayList<View>();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass so its onViewCreated work is done before the fields are bound
        // and setupViews runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // onViewChanged runs once for each created view, and a fragment view can be created more
        // than once, so clearing drops the views of an earlier tree and each list holds only the
        // current ones.
        textViews.clear();
        imageViews.clear();
        optionViews.clear();
        resultImages.clear();
        itemViews.clear();

        itemALayout = hasViews.findViewById(R.id.mcf_item_a_layout);
        questionEnglish = ((TextView) hasViews.findViewById(R.id.mcf_question_english));
        progressView = ((ChoiceProgressView) hasViews.findViewById(R.id.mcf_progress_view));
        itemCLayout = hasViews.findViewById(R.id.mcf_item_c_layout);
        itemDLayout = hasViews.findViewById(R.id.mcf_item_d_layout);
        questionChinese = ((TextView) hasViews.findViewById(R.id.mcf_question_chinese));
        itemBLayout = hasViews.findViewById(R.id.mcf_item_b_layout);
        // Each list is filled in A, B, C, D order, and a missing view is skipped rather than
        // stored as null, so indexes shift: if mcf_b_textview is absent, textViews holds A at
        // index 0 and C at index 1.
        View view = hasViews.findViewById(R.id.mcf_a_textview);
        if (view!= null) {
            textViews.add(((TextView) view));
        }
        view = hasViews.findViewById(R.id.mcf_b_textview);
        if (view!= null) {
            textViews.add(((TextView) view));
        }
        view = hasViews.findViewById(R.id.mcf_c_textview);
        if (view!= null) {
            textViews.add(((TextView) view));
        }
        view = hasViews.findViewById(R.id.mcf_d_textview);
        if (view!= null) {
            textViews.add(((TextView) view));
        }
        view = hasViews.findViewById(R.id.mcif_a_imageview);
        if (view!= null) {
            imageViews.add(((SimpleDraweeView) view));
        }
        view = hasViews.findViewById(R.id.mcif_b_imageview);
        if (view!= null) {
            imageViews.add(((SimpleDraweeView) view));
        }
        view = hasViews.findViewById(R.id.mcif_c_imageview);
        if (view!= null) {
            imageViews.add(((SimpleDraweeView) view));
        }
        view = hasViews.findViewById(R.id.mcif_d_imageview);
        if (view!= null) {
            imageViews.add(((SimpleDraweeView) view));
        }
        view = hasViews.findViewById(R.id.mcf_a);
        if (view!= null) {
            optionViews.add(view);
        }
        view = hasViews.findViewById(R.id.mcf_b);
        if (view!= null) {
            optionViews.add(view);
        }
        view = hasViews.findViewById(R.id.mcf_c);
        if (view!= null) {
            optionViews.add(view);
        }
        view = hasViews.findViewById(R.id.mcf_d);
        if (view!= null) {
            optionViews.add(view);
        }
        view = hasViews.findViewById(R.id.mcf_a_result_image);
        if (view!= null) {
            resultImages.add(((ImageView) view));
        }
        view = hasViews.findViewById(R.id.mcf_b_result_image);
        if (view!= null) {
            resultImages.add(((ImageView) view));
        }
        view = hasViews.findViewById(R.id.mcf_c_result_image);
        if (view!= null) {
            resultImages.add(((ImageView) view));
        }
        view = hasViews.findViewById(R.id.mcf_d_result_image);
        if (view!= null) {
            resultImages.add(((ImageView) view));
        }
        // Each item view is kept in itemViews, and it and the matching item layout below call the
        // same option handler, so a tap on either one picks that option.
        view = hasViews.findViewById(R.id.mcf_item_a_view);
        if (view!= null) {
            itemViews.add(view);
            view.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MultipleChoiceFragment_.this.onOptionAClick();
                }

            }
            );
        }
        view = hasViews.findViewById(R.id.mcf_item_b_view);
        if (view!= null) {
            itemViews.add(view);
            view.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MultipleChoiceFragment_.this.onOptionBClick();
                }

            }
            );
        }
        view = hasViews.findViewById(R.id.mcf_item_c_view);
        if (view!= null) {
            itemViews.add(view);
            view.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MultipleChoiceFragment_.this.onOptionCClick();
                }

            }
            );
        }
        view = hasViews.findViewById(R.id.mcf_item_d_view);
        if (view!= null) {
            itemViews.add(view);
            view.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MultipleChoiceFragment_.this.onOptionDClick();
                }

            }
            );
        }
        // The layouts are wired in B, D, C, A order; the order has no effect because each layout
        // gets its own listener.
        if (itemBLayout!= null) {
            itemBLayout.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MultipleChoiceFragment_.this.onOptionBClick();
                }

            }
            );
        }
        if (itemDLayout!= null) {
            itemDLayout.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MultipleChoiceFragment_.this.onOptionDClick();
                }

            }
            );
        }
        if (itemCLayout!= null) {
            itemCLayout.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MultipleChoiceFragment_.this.onOptionCClick();
                }

            }
            );
        }
        if (itemALayout!= null) {
            itemALayout.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MultipleChoiceFragment_.this.onOptionAClick();
                }

            }
            );
        }
        // Called last, once every field and list refers to the current view tree.
        setupViews();
    }

}
