package cn.jalvemex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.model.bean.pointcard.CardInfoEntity;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The month exam's end notices. type 1: the teacher finished the whole session (closing only
 * dismisses; the room then shows its exam-over status); 2: the teacher skipped this student;
 * 3 and 4: this student's exam is over. For 2 to 4 the
 * button leaves the exam: the dialog closes and, when the context is an ExamFinishListener (the
 * exam activity), tells it examFinish(). The lesson's point card is shown when there is one.
 */
public class MonthExamFinishDialog extends Dialog {
    /**
     * Kept so the click handler can tell type 1, which only closes, from the types that leave the
     * exam.
     */
    private final int type;

    public MonthExamFinishDialog(final Context context, int type, CardInfoEntity cardInfo) {
        super(context, R.style.alert_dialog);
        this.type = type;
        setContentView(R.layout.dialog_month_exam_finish);
        // Outside taps do nothing, but the back key still cancels the dialog without calling
        // examFinish.
        setCanceledOnTouchOutside(false);

        TextView titleText = (TextView) findViewById(R.id.dialog_title);
        TextView button = (TextView) findViewById(R.id.dialog_positive_button);
        switch (type) {
            case 1:
                titleText.setText(R.string.exam_finish_class_over);
                button.setText(R.string.exam_dialog_ok);
                break;
            case 2:
                titleText.setText(R.string.exam_finish_skip);
                button.setText(R.string.exam_finish_leave);
                break;
            // Covers 3, 4 and any other value.
            default:
                titleText.setText(R.string.exam_finish_over);
                button.setText(R.string.exam_finish_leave);
                break;
        }

        View cardLayout = findViewById(R.id.lin_card);
        // No card for type 1, or when the card or its image URL is missing.
        if (type != 1 && cardInfo != null && !TextUtils.isEmpty(cardInfo.getImage_url())) {
            ((SimpleDraweeView) findViewById(R.id.card_image)).setImageURI(Uri.parse(cardInfo.getImage_url()));
            ((TextView) findViewById(R.id.tv_card_name)).setText(cardInfo.getTitle());
            cardLayout.setVisibility(View.VISIBLE);
        } else {
            cardLayout.setVisibility(View.GONE);
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes first, then tells the host.
                dismiss();
                // context must be the activity itself; a wrapped context fails this check, and
                // nothing is told.
                if (MonthExamFinishDialog.this.type != 1 && context instanceof ExamFinishListener) {
                    ((ExamFinishListener) context).examFinish();
                }
            }
        });
    }

    public interface ExamFinishListener {
        void examFinish();
    }
}
