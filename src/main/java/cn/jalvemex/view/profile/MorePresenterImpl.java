/*
 * Final MorePresenter subclass that is built only through create, which keeps the passed context.
 * Its init step is empty.
 */
package cn.jalvemex.view.profile;

import android.content.Context;

public final class MorePresenterImpl extends MorePresenter {

    private Context context;

    private MorePresenterImpl(Context context) {
        this.context = context;
        init();
    }

    public static MorePresenterImpl create(Context context) {
        return new MorePresenterImpl(context);
    }

    private void init() {
    }

}
