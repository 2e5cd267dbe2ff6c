/*
 * Builds a spelling quiz from a Quiz and runs one answer round. setupViews turns the word into
 * entries, draws a letter view per entry and a chip per choosable letter, and leaves the chips
 * disabled until startCountdown opens the round. entities, letterViews and filledBy share one
 * index, the word position; optionViews has its own order. A round ends either in judge, once
 * fillBlank fills the last blank, or in timeOverRunnable, posted by startCountdown. Both paths go
 * through finishQuiz, which clears answering, cancels the pending timeout and disables the chips.
 */
package cn.jalvemex.view.classroom;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.model.Quiz;
import cn.jalvemex.model.bean.gapfilling.GapFillingEntity;
import cn.jalvemex.ui.ChoiceProgressView;
import cn.jalvemex.ui.widget.FlowLayout;
import cn.jalvemex.utils.DensityUtils;
import cn.jalvemex.utils.PreferenceHelper;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * Gap filling (quiz type 6): the word in content is spelt out letter by letter, and the letters at
 * the positions in word_index_list are blanks. The letters to choose from are the quiz options,
 * or, when the quiz has none, the blanked letters shuffled. A tap on a letter fills the first
 * empty blank, a tap on a filled blank empties it again. The answer is judged once every blank is
 * filled; the countdown running out first ends the quiz as timed out.
 * <p>
 * With a ClassroomView host the outcome goes to it (1 right, 2 wrong, 3 time over, plus
 * showAnswer). Otherwise the base class flow runs: right → retryQuiz, wrong → showQuizHint, time
 * over → nextQuestion or pauseQuiz by mode, and the spelt word is submitted through reportEvent.
 */
@EFragment(R.layout.fragment_gap_filling)
public class GapFillingFragment extends BaseQuizFragment {

    /**
     * May be null; setupViews then stops right after setQuiz, and startCountdown returns at once.
     */
    @FragmentArg
    Quiz mQuiz;
    /**
     * True starts the countdown as soon as the views are built; otherwise it waits for startQuiz
     * or onStepChanged.
     */
    @FragmentArg
    boolean needActive;

    @ViewById(R.id.gf_image)
    SimpleDraweeView imageView;
    @ViewById(R.id.gf_translation_textview)
    TextView translationView;
    @ViewById(R.id.gf_letters_layout)
    LinearLayout lettersLayout;
    @ViewById(R.id.gf_options_layout)
    FlowLayout optionsLayout;
    @ViewById(R.id.mcf_progress_view)
    ChoiceProgressView progressView;

    /**
     * Held from onAttach to onDetach; view building and finishQuiz use it, so both need the
     * fragment attached.
     */
    private Context context;
    /**
     * Set only when the host implements ClassroomView; null selects the base class flow in judge
     * and on time over.
     */
    private ClassroomView listener2;

    /**
     * One entry per letter of the word, in word order.
     */
    private final List<GapFillingEntity> entities = new ArrayList<>();
    private final List<TextView> letterViews = new ArrayList<>();
    /**
     * Chips in display order; their positions bear no relation to the blanks.
     */
    private final List<TextView> optionViews = new ArrayList<>();
    /**
     * For each entry, the option view whose letter fills it, or null.
     */
    private final List<TextView> filledBy = new ArrayList<>();
    /**
     * True from startCountdown until finishQuiz; fillBlank and clearBlank ignore taps while it is
     * false.
     */
    private boolean answering;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof ClassroomView) {
            listener2 = (ClassroomView) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener2 = null;
        context = null;
    }

    @AfterViews
    void setupViews() {
        setQuiz(mQuiz);
        if (mQuiz == null) {
            return;
        }
        if (!TextUtils.isEmpty(mQuiz.getPic_url())) {
            imageView.setImageURI(Uri.parse(mQuiz.getPic_url()));
        } else {
            imageView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mQuiz.getTranslation())) {
            translationView.setText(mQuiz.getTranslation());
        }
        optionsLayout.setHorizontalSpacing(DensityUtils.dip2px(context, 12));
        buildEntities();
        buildLetterViews();
        buildOptionViews();
        setOptionsEnabled(false);
        if (needActive) {
            startCountdown();
        }
    }

    /**
     * Entry i holds character i of content and is a blank when i is in word_index_list. Example:
     * content "cat" with list [0, 2] gives blank c, fixed a, blank t. filledBy gets one null per
     * entry to keep the same length. A null content yields no entries at all.
     */
    private void buildEntities() {
        entities.clear();
        filledBy.clear();
        String word = mQuiz.getContent() == null ? "" : mQuiz.getContent();
        List<Integer> blanks = mQuiz.getWord_index_list();
        for (int i = 0; i < word.length(); i++) {
            GapFillingEntity entity = new GapFillingEntity();
            entity.setItem_tag(i);
            entity.setItem_content(String.valueOf(word.charAt(i)));
            // contains compares the boxed index by value; indices past the end of the word never
            // match, and a repeated index marks its position once.
            entity.setIs_blank(blanks != null && blanks.contains(i));
            entity.setIs_filled(false);
            entities.add(entity);
            filledBy.add(null);
        }
    }

    private void buildLetterViews() {
        lettersLayout.removeAllViews();
        letterViews.clear();
        for (int i = 0; i < entities.size(); i++) {
            final GapFillingEntity entity = entities.get(i);
            TextView textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            textView.setGravity(Gravity.CENTER);
            textView.setMinWidth(DensityUtils.dip2px(context, 32));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = DensityUtils.dip2px(context, 4);
            params.rightMargin = DensityUtils.dip2px(context, 4);
            // Blanks start empty with an underline and clear themselves when tapped; fixed letters
            // show in gray and take no taps.
            if (entity.is_blank()) {
                textView.setTextColor(getResources().getColor(R.color.spell_right));
                textView.setBackgroundResource(R.drawable.shape_text_bottom_line);
                final int index = i;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearBlank(index);
                    }
                });
            } else {
                textView.setTextColor(getResources().getColor(R.color.gray1));
                textView.setText(entity.getItem_content());
            }
            lettersLayout.addView(textView, params);
            letterViews.add(textView);
        }
    }

    private void buildOptionViews() {
        optionsLayout.removeAllViews();
        optionViews.clear();
        List<String> letters = new ArrayList<>();
        // Quiz options are used as given, unshuffled. Without them the chips are exactly the
        // blanked letters, shuffled: for "cat" with blanks 0 and 2 that is c and t in random
        // order.
        if (mQuiz.getOption() != null && !mQuiz.getOption().isEmpty()) {
            for (Quiz.Option option : mQuiz.getOption()) {
                letters.add(option.getContent());
            }
        } else {
            for (GapFillingEntity entity : entities) {
                if (entity.is_blank()) {
                    letters.add(entity.getItem_content());
                }
            }
            Collections.shuffle(letters);
        }
        for (final String letter : letters) {
            final TextView optionView = new TextView(context);
            optionView.setText(letter);
            optionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            optionView.setTextColor(getResources().getColor(R.color.gray1));
            optionView.setGravity(Gravity.CENTER);
            optionView.setBackgroundResource(R.drawable.shape_gap_filling_option);
            int size = DensityUtils.dip2px(context, 48);
            optionView.setMinWidth(size);
            optionView.setMinHeight(size);
            optionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fillBlank(optionView, letter);
                }
            });
            optionsLayout.addView(optionView);
            optionViews.add(optionView);
        }
    }

    /**
     * Starts the answer time: letters can be chosen until the quiz duration (seconds) runs out.
     */
    public void startCountdown() {
        if (mQuiz == null || progressView == null) {
            return;
        }
        answering = true;
        setOptionsEnabled(true);
        // Drops any earlier pending timeout, so a restart is not ended at the old deadline.
        progressView.removeCallbacks(timeOverRunnable);
        progressView.beginProgress(mQuiz.getDuration());
        // Duration is in seconds: a duration of 15 posts the timeout 15000 ms later.
        progressView.postDelayed(timeOverRunnable, mQuiz.getDuration() * 1000);
    }

    @Override
    public void startQuiz() {
        super.startQuiz();
        startCountdown();
    }

    @Override
    public void onStepChanged(int step) {
        super.onStepChanged(step);
        // Every step change restarts the round and its countdown; entries and filled letters are
        // not rebuilt.
        startQuiz();
    }

    private final Runnable timeOverRunnable = new Runnable() {
        @Override
        public void run() {
            finishQuiz();
            showRightLetters();
            if (listener2 != null) {
                listener2.updateProgress(3, -1.0);
            } else {
                // isMode picks the next step: true moves on to the next question, false pauses.
                if (isMode()) {
                    nextQuestion();
                } else {
                    pauseQuiz();
                }
            }
        }
    };

    /**
     * Puts the letter into the leftmost unfilled blank, whatever letter it is, and records the
     * chip in filledBy so clearBlank can give it back. Example: with blanks at 0 and 2 of "cat",
     * tapping t first fills position 0 with t and dims that chip to 0.4.
     */
    private void fillBlank(TextView optionView, String letter) {
        if (!answering) {
            return;
        }
        for (int i = 0; i < entities.size(); i++) {
            GapFillingEntity entity = entities.get(i);
            if (entity.is_blank() && !entity.is_filled()) {
                entity.setWord_content(letter);
                entity.setIs_filled(true);
                filledBy.set(i, optionView);
                letterViews.get(i).setText(letter);
                optionView.setEnabled(false);
                optionView.setAlpha(0.4f);
                break;
            }
        }
        // Judging happens the moment the last blank fills; judge clears answering, so no
        // correction is possible after that.
        if (allFilled()) {
            judge();
        }
    }

    /**
     * Ignored once the round has ended or on an unfilled blank; otherwise the blank is emptied and
     * its chip re-enabled at full alpha.
     */
    private void clearBlank(int index) {
        if (!answering) {
            return;
        }
        GapFillingEntity entity = entities.get(index);
        if (!entity.is_filled()) {
            return;
        }
        entity.setIs_filled(false);
        entity.setWord_content(null);
        letterViews.get(index).setText("");
        TextView optionView = filledBy.get(index);
        filledBy.set(index, null);
        if (optionView != null) {
            optionView.setEnabled(true);
            optionView.setAlpha(1.0f);
        }
    }

    /**
     * True when no blank is left unfilled, which includes a word with no blanks at all; then any
     * chip tap goes straight to judge.
     */
    private boolean allFilled() {
        for (GapFillingEntity entity : entities) {
            if (entity.is_blank() && !entity.is_filled()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Rebuilds the word from the chosen letters in blanks and the fixed letters elsewhere,
     * comparing each blank case-insensitively. Example: "cat" with a blank at 1 filled by A counts
     * as right and spells cAt.
     */
    private void judge() {
        finishQuiz();
        boolean right = true;
        StringBuilder spelt = new StringBuilder();
        for (GapFillingEntity entity : entities) {
            if (entity.is_blank()) {
                spelt.append(entity.getWord_content());
                if (!entity.getItem_content().equalsIgnoreCase(entity.getWord_content())) {
                    right = false;
                }
            } else {
                spelt.append(entity.getItem_content());
            }
        }
        if (right) {
            if (listener2 != null) {
                listener2.updateProgress(1, -1.0);
            } else {
                retryQuiz();
            }
        } else {
            // On a wrong answer the right letters are put in place before the host or base class
            // reacts.
            showRightLetters();
            if (listener2 != null) {
                listener2.updateProgress(2, -1.0);
            } else {
                showQuizHint();
            }
        }
        // The spelt word and quiz id are passed on whether the answer was right or wrong.
        if (listener2 != null) {
            listener2.showAnswer(spelt.toString(), "" + mQuiz.getId(), null);
        } else {
            reportEvent(spelt.toString(), "" + mQuiz.getId());
        }
    }

    /**
     * Ends the answer time, whether by a full answer or by the countdown.
     */
    private void finishQuiz() {
        answering = false;
        PreferenceHelper.getInstance(context).putInt("current_quiz_id", 0);
        setOptionsEnabled(false);
        // Cancelling the post keeps a judged round from also timing out later.
        progressView.removeCallbacks(timeOverRunnable);
        progressView.dismiss();
    }

    /**
     * Writes the right letter into every blank; wrongly filled ones turn red.
     */
    private void showRightLetters() {
        // Unfilled blanks just get the right letter in their usual color, and right fills keep
        // theirs; only wrong fills turn red.
        for (int i = 0; i < entities.size(); i++) {
            GapFillingEntity entity = entities.get(i);
            if (!entity.is_blank()) {
                continue;
            }
            TextView letterView = letterViews.get(i);
            if (entity.is_filled() && !entity.getItem_content().equalsIgnoreCase(entity.getWord_content())) {
                letterView.setTextColor(getResources().getColor(R.color.red));
            }
            letterView.setText(entity.getItem_content());
        }
    }

    private void setOptionsEnabled(boolean enabled) {
        for (TextView optionView : optionViews) {
            optionView.setEnabled(enabled);
            // Sets every chip, used or not, to the same state: enabled at 1.0 alpha, disabled at
            // 0.6.
            optionView.setAlpha(enabled ? 1.0f : 0.6f);
        }
    }

    @Override
    public void onDestroyView() {
        if (progressView != null) {
            // A pending timeout would otherwise run against a destroyed view.
            progressView.removeCallbacks(timeOverRunnable);
        }
        super.onDestroyView();
    }

    @Override
    public boolean isCurrentQuiz(Quiz quiz) {
        // Compares ids with equals, so equal values match even as different objects; false when
        // either quiz is null.
        return quiz != null && mQuiz != null && quiz.getId().equals(mQuiz.getId());
    }
}
