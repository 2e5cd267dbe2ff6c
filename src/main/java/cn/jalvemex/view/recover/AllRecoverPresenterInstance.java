/*
 * Creates an AllRecoverPresenter through the static create factory, because the constructor is
 * private. It stores the given context, and init_ does nothing.
 */
package cn.jalvemex.view.recover;

import android.content.Context;

public final class AllRecoverPresenterInstance extends AllRecoverPresenter {
    private Context context;
    
    private AllRecoverPresenterInstance(Context context) {
        this.context = context;
        init_();
    }
    
    public static AllRecoverPresenterInstance create(Context context) {
        return new AllRecoverPresenterInstance(context);
    }
    
    private void init_() {

    }
    
    
}
