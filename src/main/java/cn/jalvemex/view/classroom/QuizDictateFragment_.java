/*
 * Binds the dictation quiz fragment's views after its view is created and then calls setupViews.
 * onCreate registers the fragment with its own notifier. onCreateView keeps the root view and
 * inflates the quiz layout when the superclass supplies none. onViewCreated fires the notifier so
 * onViewChanged can look up the four views in that root.
 */
package cn.jalvemex.view.classroom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.ui.ChoiceProgressView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QuizDictateFragment_
    extends QuizDictateFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        // Lookups go to the saved root, so they return null before onCreateView and after
        // onDestroyView.
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Fallback inflation does not attach the view to the container, because the fragment
        // framework adds the returned view itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_quiz_dictate, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields are reassigned on every call, so a recreated view replaces the references
        // from the previous one before setupViews runs.
        titleView = ((TextView) hasViews.findViewById(R.id.tv_title));
        progressView = ((ChoiceProgressView) hasViews.findViewById(R.id.mcf_progress_view));
        questionView = ((TextView) hasViews.findViewById(R.id.tv_test_question));
        descView = ((TextView) hasViews.findViewById(R.id.tv_desc));
        setupViews();
    }

}
