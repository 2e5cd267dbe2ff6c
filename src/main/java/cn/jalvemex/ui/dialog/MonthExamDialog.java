package cn.jalvemex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.model.bean.ExamStudent;

/**
 * The month exam queue notice. type 0: nobody is being examined yet; 1: examStudent is being
 * examined; 2: the teacher has just picked examStudent. It also shows this student's queue
 * number (when selfStudent is in the queue), the exam's maximum number of students and the
 * teacher's WeChat number (when known). Either student may be null.
 */
public class MonthExamDialog extends Dialog {

    public MonthExamDialog(Context context, int type, int maxNum, String wechatNum,
                           ExamStudent examStudent, ExamStudent selfStudent) {
        super(context, R.style.alert_dialog);
        setContentView(R.layout.dialog_month_exam);

        TextView contentText = (TextView) findViewById(R.id.dialog_content);
        String examName = examStudent == null ? null : examStudent.getStu_english_name();
        // Any type other than 1 or 2, including 0 and unknown values, shows the waiting text.
        if (type != 1 && type != 2) {
            contentText.setText(R.string.exam_dialog_waiting);
        } else if (TextUtils.isEmpty(examName)) {
            contentText.setText(R.string.exam_dialog_examining_unknown);
        } else if (type == 2) {
            contentText.setText(context.getString(R.string.exam_dialog_switch, examName));
        } else {
            contentText.setText(context.getString(R.string.exam_dialog_examining, examName));
        }

        TextView ticketText = (TextView) findViewById(R.id.tv_my_ticket);
        // The ticket line shows only when this student is in the queue.
        if (selfStudent != null) {
            ticketText.setText(context.getString(R.string.exam_dialog_my_ticket, selfStudent.getTicket_num()));
            ticketText.setVisibility(View.VISIBLE);
        } else {
            ticketText.setVisibility(View.GONE);
        }

        TextView maxText = (TextView) findViewById(R.id.tv_max_num);
        // A maximum of 0 or less hides the line.
        if (maxNum > 0) {
            maxText.setText(context.getString(R.string.exam_dialog_max, maxNum));
            maxText.setVisibility(View.VISIBLE);
        } else {
            maxText.setVisibility(View.GONE);
        }

        TextView wechatText = (TextView) findViewById(R.id.tv_wechat);
        // A null or empty WeChat number hides the line.
        if (!TextUtils.isEmpty(wechatNum)) {
            wechatText.setText(context.getString(R.string.exam_dialog_wechat, wechatNum));
            wechatText.setVisibility(View.VISIBLE);
        } else {
            wechatText.setVisibility(View.GONE);
        }

        findViewById(R.id.dialog_positive_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
