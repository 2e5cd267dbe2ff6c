/*
 * Creates a RecoverListPresenter through the static create factory, because the constructor is
 * private. It stores the given context, and init_ does nothing.
 */
package cn.jalvemex.view.recover;

import android.content.Context;

public final class RecoverListPresenterInstance extends RecoverListPresenter {
    private Context context;

    private RecoverListPresenterInstance(Context context) {
        this.context = context;
        init_();
    }

    public static RecoverListPresenterInstance create(Context context) {
        return new RecoverListPresenterInstance(context);
    }

    private void init_() {
    }


}
