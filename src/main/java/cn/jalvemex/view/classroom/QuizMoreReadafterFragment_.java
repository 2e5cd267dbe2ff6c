/*
 * Binds the eleven views of fragment_quiz_more_picbook_readafter to QuizMoreReadafterFragment's
 * fields and then runs loadArguments, which fills, highlights and possibly plays the first step.
 * Binding follows the fragment lifecycle: onCreate registers this fragment with its own notifier,
 * onCreateView keeps the root that findViewById searches, and onViewCreated fires the notifier.
 * Loading therefore happens again each time a view is created.
 */
package cn.jalvemex.view.classroom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.ui.CircleProgressVoiceView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class QuizMoreReadafterFragment_
    extends QuizMoreReadafterFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier notifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass onCreate runs while this notifier is current, and the previous notifier
        // is restored so the swap does not outlast this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so the lookups in
        // onViewChanged succeed only once the root exists.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used when the superclass returns no view; it is not attached here, as the fragment
            // manager adds it to the container.
            contentView_ = inflater.inflate(R.layout.fragment_quiz_more_picbook_readafter, container, false);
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
        // Triggers onViewChanged after the superclass's own onViewCreated.
        notifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the widget type in the layout; an id bound to a different widget
        // type fails with ClassCastException here.
        sentenceBEnglishText = ((TextView) hasViews.findViewById(R.id.qmrf_sentence_b_english_textview));
        sentenceAStatus = ((ImageView) hasViews.findViewById(R.id.qmrf_sentence_a_status));
        referText = ((TextView) hasViews.findViewById(R.id.qmrf_refer_textview));
        wordGuide = ((TextView) hasViews.findViewById(R.id.qmrf_word_guide));
        sentenceBEnglishImg = ((ImageView) hasViews.findViewById(R.id.qmrf_sentence_b_english_img));
        sentenceAChineseText = ((TextView) hasViews.findViewById(R.id.qmrf_sentence_a_chinese_textview));
        sentenceBStatus = ((ImageView) hasViews.findViewById(R.id.qmrf_sentence_b_status));
        sentenceAEnglishText = ((TextView) hasViews.findViewById(R.id.qmrf_sentence_a_english_textview));
        sentenceAEnglishImg = ((ImageView) hasViews.findViewById(R.id.qmrf_sentence_a_english_img));
        sentenceBChineseText = ((TextView) hasViews.findViewById(R.id.qmrf_sentence_b_chinese_textview));
        readAfterView = ((CircleProgressVoiceView) hasViews.findViewById(R.id.qmrf_read_after_view));
        // Runs after every field is bound, because it fills and highlights the sentence rows.
        loadArguments();
    }

}
