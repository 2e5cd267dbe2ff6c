package cn.jalvemex.view.main.listener;

/**
 * The home screen, as the lesson list asks it to show another tab or the replays of a level.
 */
public interface LessonListener {
    void selectTab(int tabIndex);

    void showRecoverPage(int grade);
}
