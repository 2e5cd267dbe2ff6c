/*
 * Contract for a classroom screen: callers push progress, pages, answers, results, countdowns and
 * dialogs into it, and read back an Rx subject that carries its events.
 */
package cn.jalvemex.view.classroom;

import rx.subjects.Subject;

public interface ClassroomView {
    void showDialog(String msg, Runnable retry);

    void updateProgress(int position, double total);

    void showPage(int page);

    void showAnswer(String correctAnswer, String studentRightNum, String studentAnswer);

    void showResult(double score, String waitTime, String studentRightNum, String recordingUrl);

    void showCountdown(int times);

    void hideLoading();

    Subject<Object, Object> getEventSubject();
}
