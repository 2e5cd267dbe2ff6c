/*
 * Wires the annotated quiz fragment. During onCreate it reads the arguments bundle into the
 * fields. After the view is created, it looks up each view by id, attaches the two cover click
 * handlers and only then calls init. A nested builder writes the same bundle keys, so key names
 * must agree between its setters and injectFragmentArguments_.
 */
package cn.jalvemex.view.classroom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jalvemex.R;
import cn.jalvemex.model.Quiz;
import cn.jalvemex.ui.ChoiceProgressView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QuizRecognitionFragnment_
    extends QuizRecognitionFragnment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around registration and super.onCreate, then the
        // previous one is restored, so this fragment registers on its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerAndLoad(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no content view is held.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates the quiz layout when the superclass supplies no view; attachToRoot is false
            // so the container is not given the view here.
            contentView_ = inflater.inflate(R.layout.fragment_quiz_recognition, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the superclass teardown, so findViewById returns null from then on.
        contentView_ = null;
        super.onDestroyView();
    }

    private void registerAndLoad(Bundle savedInstanceState_) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the fields and runs init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Static entry to the builder, e.g. setupViews().quiz(q).index(1).needActive(true).build().
     */
    public static QuizRecognitionFragnment_.QuizRecognitionFragmentBuilder setupViews() {
        return new QuizRecognitionFragnment_.QuizRecognitionFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id absent from the layout leaves its field null; only the two cover listeners are
        // guarded against that.
        arrowImage1 = ((ImageView) hasViews.findViewById(R.id.iv_arrow_1));
        progressView = ((ChoiceProgressView) hasViews.findViewById(R.id.mcf_progress_view));
        layoutItem1 = ((RelativeLayout) hasViews.findViewById(R.id.rela_item1));
        imageItem1 = ((SimpleDraweeView) hasViews.findViewById(R.id.image_item1));
        imageItem2 = ((SimpleDraweeView) hasViews.findViewById(R.id.image_item2));
        coverItem1 = ((SimpleDraweeView) hasViews.findViewById(R.id.image_item1_cover));
        coverItem2 = ((SimpleDraweeView) hasViews.findViewById(R.id.image_item2_cover));
        arrowImage2 = ((ImageView) hasViews.findViewById(R.id.iv_arrow_2));
        layoutItem2 = ((RelativeLayout) hasViews.findViewById(R.id.rela_item2));
        itemsLayout = ((LinearLayout) hasViews.findViewById(R.id.lin_items));
        answerImage = ((SimpleDraweeView) hasViews.findViewById(R.id.item_answer));
        if (coverItem1 != null) {
            coverItem1.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    QuizRecognitionFragnment_.this.onItem1Clicked();
                }

            }
            );
        }
        if (coverItem2 != null) {
            coverItem2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    QuizRecognitionFragnment_.this.onItem2Clicked();
                }

            }
            );
        }
        // init runs last, after every view field is bound; the arguments were already read in
        // onCreate.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // A missing key keeps the field's default: lessonType stays 1, the booleans false, index 0
        // and mQuiz null.
        if (args!= null) {
            if (args.containsKey("needActive")) {
                needActive = args.getBoolean("needActive");
            }
            // The key is "isFirstLoad", not the field name, and must match the builder's
            // enabled().
            if (args.containsKey("isFirstLoad")) {
                firstLoad = args.getBoolean("isFirstLoad");
            }
            if (args.containsKey("lessonType")) {
                lessonType = args.getInt("lessonType");
            }
            if (args.containsKey("mQuiz")) {
                mQuiz = ((Quiz) args.getSerializable("mQuiz"));
            }
            if (args.containsKey("index")) {
                index = args.getInt("index");
            }
        }
    }

    public static class QuizRecognitionFragmentBuilder
        extends FragmentBuilder<QuizRecognitionFragnment_.QuizRecognitionFragmentBuilder, QuizRecognitionFragnment>
    {


        @Override
        public QuizRecognitionFragnment build() {
            return create();
        }

        public QuizRecognitionFragnment create() {
            // Builds this subclass so the wiring above runs; args is the bundle the setters fill.
            QuizRecognitionFragnment_ fragment_ = new QuizRecognitionFragnment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public QuizRecognitionFragnment_.QuizRecognitionFragmentBuilder needActive(boolean needActive) {
            args.putBoolean("needActive", needActive);
            return this;
        }

        public QuizRecognitionFragnment_.QuizRecognitionFragmentBuilder enabled(boolean isFirstLoad) {
            // Sets the value that injectFragmentArguments_ later reads into firstLoad.
            args.putBoolean("isFirstLoad", isFirstLoad);
            return this;
        }

        public QuizRecognitionFragnment_.QuizRecognitionFragmentBuilder lessonType(int lessonType) {
            args.putInt("lessonType", lessonType);
            return this;
        }

        public QuizRecognitionFragnment_.QuizRecognitionFragmentBuilder quiz(Quiz quiz) {
            // The quiz travels as a Serializable and is cast back to Quiz when read.
            args.putSerializable("mQuiz", quiz);
            return this;
        }

        public QuizRecognitionFragnment_.QuizRecognitionFragmentBuilder index(int index) {
            args.putInt("index", index);
            return this;
        }

    }

}
