/*
 * Shows a bottom, full-width dialog with year, month and day wheels. Any wheel change refits the
 * day wheel to the month's length and refreshes the recommendation text from the age levels;
 * setTime does the same for a given date. The submit button dismisses the dialog and then hands
 * the picked date to the time listener, while every dismissal reaches the dismiss listener.
 * setRange should precede setTime, as a NumberPicker keeps its value within its range.
 */
package cn.jalvemex.ui.widget.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.model.net.response.AgeListRespMsg;
import cn.jalvemex.ui.widget.pickerview.listener.OnDismissListener;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Desc: 时间选择器，底部弹出，年月日三个滚轮；选中的日期落在某个年龄段内时显示该段的推荐级别
 */
public class TimePickerView {

    public enum Type {
        YEAR_MONTH_DAY
    }

    /** Receives the picked date when the user confirms. */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Dialog dialog;
    private final NumberPicker yearWheel;
    private final NumberPicker monthWheel;
    private final NumberPicker dayWheel;
    private final TextView recommendText;
    private List<AgeListRespMsg.AgeLevel> ageLevels;
    private OnTimeSelectListener timeSelectListener;
    private OnDismissListener dismissListener;

    public TimePickerView(Context context, Type type) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.pickerview_time);
        // The window may be absent; gravity and width are set only when it exists.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        yearWheel = (NumberPicker) dialog.findViewById(R.id.year);
        monthWheel = (NumberPicker) dialog.findViewById(R.id.month);
        dayWheel = (NumberPicker) dialog.findViewById(R.id.day);
        recommendText = (TextView) dialog.findViewById(R.id.tv_recommend);
        // Months show as 1 to 12 while Calendar counts from 0, hence the shift by one in setTime,
        // getTime and updateDays.
        monthWheel.setMinValue(1);
        monthWheel.setMaxValue(12);
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Refitting the range first means a move from a 31-day month to a 30-day one drops
                // day 31 to 30 before the recommendation is computed.
                updateDays();
                showRecommend();
            }
        };
        yearWheel.setOnValueChangedListener(onChange);
        monthWheel.setOnValueChangedListener(onChange);
        dayWheel.setOnValueChangedListener(onChange);
        dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheels keep their values after dismissal, so the date read here is the one
                // confirmed.
                dialog.dismiss();
                if (timeSelectListener != null) {
                    timeSelectListener.onTimeSelect(getTime());
                }
            }
        });
        // Cancel, submit and any other dismissal all end here, so the dismiss listener cannot tell
        // them apart.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dismissListener != null) {
                    dismissListener.onDismiss(TimePickerView.this);
                }
            }
        });
    }

    /** The years the year wheel offers, both ends included. */
    public void setRange(int startYear, int endYear) {
        yearWheel.setMinValue(startYear);
        yearWheel.setMaxValue(endYear);
    }

    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        // Null shows the current date.
        calendar.setTime(date == null ? new Date() : date);
        yearWheel.setValue(calendar.get(Calendar.YEAR));
        monthWheel.setValue(calendar.get(Calendar.MONTH) + 1);
        // The day range is fitted before the day is set, so day 31 is not clamped to the length of
        // the previously shown month.
        updateDays();
        dayWheel.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        showRecommend();
    }

    public void setAgeLevels(List<AgeListRespMsg.AgeLevel> ageLevels) {
        // May be null, which leaves the recommendation empty.
        this.ageLevels = ageLevels;
        showRecommend();
    }

    public void setCyclic(boolean cyclic) {
        yearWheel.setWrapSelectorWheel(cyclic);
        monthWheel.setWrapSelectorWheel(cyclic);
        dayWheel.setWrapSelectorWheel(cyclic);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        timeSelectListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    public void show() {
        dialog.show();
    }

    private Date getTime() {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time of day, so the picked date is local midnight when compared with
        // the birthday bounds.
        calendar.clear();
        calendar.set(yearWheel.getValue(), monthWheel.getValue() - 1, dayWheel.getValue());
        return calendar.getTime();
    }

    /** The day wheel follows the month's length (February of a leap year has 29). */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(yearWheel.getValue(), monthWheel.getValue() - 1, 1);
        dayWheel.setMinValue(1);
        dayWheel.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** The age band whose birthdays hold the picked date, e.g. "Level 2 推荐 6-8 岁"; nothing for a date outside all. */
    private void showRecommend() {
        String recommend = "";
        if (ageLevels != null) {
            Date picked = getTime();
            for (AgeListRespMsg.AgeLevel level : ageLevels) {
                // Both bounds are inclusive and the first matching level wins; a level lacking
                // either bound is skipped.
                if (level.getMin_birthday() != null && level.getMax_birthday() != null
                        && !picked.before(level.getMin_birthday()) && !picked.after(level.getMax_birthday())) {
                    recommend = level.getLevel_desc() + " " + level.getRecommend_desc();
                    break;
                }
            }
        }
        // An empty string clears the text of an earlier match.
        recommendText.setText(recommend);
    }
}
