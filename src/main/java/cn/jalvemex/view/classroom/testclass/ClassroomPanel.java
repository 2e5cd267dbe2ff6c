/*
 * Base classroom panel holding public display fields and a visibility flag. Its lifecycle hooks do
 * nothing and isLoading and isReady return false, so a subclass must override them to report
 * otherwise.
 */
package cn.jalvemex.view.classroom.testclass;

import cn.jalvemex.account.UserInfoManager;

public class ClassroomPanel {
    public String title;
    public String subtitle;

    public int status;

    public String description;

    public boolean enabled;

    /**
     * Starts true, so a new panel counts as visible until setVisible(false) is called.
     */
    protected boolean visible = true;

    public ClassroomPanel() {
    }

    public void onEnter() {

    }

    public void onExit() {

    }

    public void onPause() {

    }

    public boolean isLoading() {
        return false;
    }

    public boolean isReady() {
        return false;
    }

    /**
     * Asks the UserInfoManager singleton on every call; nothing is cached in the panel.
     */
    protected String getUserLid() {
        return UserInfoManager.getInstance().getUserLid2();
    }

    protected String getUserToken() {
        return UserInfoManager.getInstance().getUserToken();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getTitle2() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
