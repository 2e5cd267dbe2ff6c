package cn.jalvemex.view.main.listener;

/**
 * Receives the position of an item at the moment it becomes selected or deselected.
 */
public interface LessonListener {
    void onItemSelected(int position);

    void onItemDeselected(int position);
}
