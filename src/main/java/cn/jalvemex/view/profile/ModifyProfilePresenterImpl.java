/*
 * Final subclass of the profile presenter that is built only through the static create method,
 * which keeps the given context. Its init step is empty.
 */
package cn.jalvemex.view.profile;

import android.content.Context;

public final class ModifyProfilePresenterImpl extends ModifyProfilePresenter {

    private Context context;

    private ModifyProfilePresenterImpl(Context context) {
        this.context = context;
        init();
    }

    public static ModifyProfilePresenterImpl create(Context context) {
        return new ModifyProfilePresenterImpl(context);
    }

    private void init() {
    }

}
