/*
 * Callback contract through which an exam pen-point screen receives loading state, messages,
 * teacher and student point lists with time and score totals, recording status and a countdown.
 * Teacher points arrive in one call, while student points can be shown whole or appended to what
 * is already shown.
 */
package cn.jalvemex.view.classroom.monthexam;

import cn.jalvemex.model.net.protocal.CommandExamin;

import java.util.List;

public interface ExamPointView {
    void showLoading();

    void hideLoading();

    void showTitle(String title);

    void showMessage(String msg);

    void showError(String msg);

    void showTeacherPenPoints(List<CommandExamin.MessageTeacherPenPoint.PointItem> pointItemList, int totalTime, int totalPoint, String teacherAvatar, boolean showChooseCopy);

    void showStudentPenPoints(List<CommandExamin.MessageStudentPenPoint.PointItem> pointItemList, int elapsedTime, int currentStudentPoint, String avatar);

    void appendStudentPenPoints(List<CommandExamin.MessageStudentPenPoint.PointItem> pointItemList, int elapsedTime, int currentStudentPoint, String avatar, boolean importance);

    void setStatus(boolean showStartRecord, String message);

    void setRecording(boolean started);

    void showCountdown(int countdown);
}
