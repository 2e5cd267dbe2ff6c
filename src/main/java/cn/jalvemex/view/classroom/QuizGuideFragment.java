/*
 * Shows a one-line instruction for a quiz, chosen by its type code, after the layout's text view
 * is bound.
 */
package cn.jalvemex.view.classroom;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.model.Quiz;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_quiz_guide)
public class QuizGuideFragment extends Fragment{
    @ViewById(R.id.qgf_guide_textview)
    TextView guideTextView;
    private Quiz quiz;

    @AfterViews
    public void showGuideText(){
        // Reads the "quiz" argument. Only type codes 1, 2 and 3 set a label; any other code, or a
        // null quiz, leaves the layout's own text.
        quiz = (Quiz) this.getArguments().getSerializable("quiz");
        if (quiz != null)
        {
            switch (quiz.getQuiz_type())
            {
                case 1:
                    this.guideTextView.setText("跟读");
                    break;
                case 2:
                    this.guideTextView.setText("选择");
                    break;
                case 3:
                    this.guideTextView.setText("自由回答");
                    break;
            }
        }
    }
}
