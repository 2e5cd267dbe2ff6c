/*
 * Holds the one static step DaggerRegisterComponent uses to put a presenter into the activity.
 */
package cn.jalvemex.view.register;

/**
 * Sets RegisterActivity.presenter for DaggerRegisterComponent.
 */
public final class RegisterActivityMembersInjector {
    private RegisterActivityMembersInjector() {
    }

    public static void injectPresenter(RegisterActivity instance, RegisterPresenter presenter) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenter;
    }
}
