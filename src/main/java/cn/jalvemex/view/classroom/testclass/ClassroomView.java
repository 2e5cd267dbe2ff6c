/*
 * Callback contract for a classroom screen: short messages of several kinds, a dialog, loading and
 * empty states, progress, tab selection and lists of top or playback items, plus an isActive
 * check.
 */
package cn.jalvemex.view.classroom.testclass;

import cn.jalvemex.model.bean.PlaybackTopItem;
import cn.jalvemex.model.bean.TopItem;

import java.util.ArrayList;

public interface ClassroomView {

    void showToast(final String s, int times);

    void showLoading();

    void hideLoading();

    /**
     * The int here is named delay, while the other message methods take a times count.
     */
    void showMessage(final String msg, int delay);

    void showWarning(final String msg, int times);

    void showNotice(final String msg, int times);

    void showHint(final String msg, int times);

    void showDialog(String title, int buttons, String message);

    boolean isActive();

    void setCurrentTab(int index);

    /**
     * tabTypes is varargs, so any number of type values may follow the length.
     */
    void updateTabs(int tabLength, int... tabTypes);

    void showTopItems(final ArrayList<TopItem> items);

    void onRetry2();

    void showEmpty();

    void hideEmpty();

    void setProgress(final int progress);

    void showPlaybackItems(final ArrayList<PlaybackTopItem> mItems);

}
