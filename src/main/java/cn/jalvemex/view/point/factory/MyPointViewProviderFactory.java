/*
 * Serves the view stored in MyPointModule through a Dagger Factory and returns the same view on
 * every get.
 */
package cn.jalvemex.view.point.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import cn.jalvemex.view.point.MyPointContract;

public final class MyPointViewProviderFactory implements Factory {
    private final MyPointModule module;

    @Override
    public Object get() {
        return createView();
    }

    public MyPointViewProviderFactory(MyPointModule module) {
        assert module != null;
        this.module = module;
    }

    public MyPointContract.MyPointView createView() {
        // The module's view field is public and can be reassigned, so the null check runs at each
        // get, not once.
        return Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<MyPointContract.MyPointView> create(MyPointModule module) {  
        return new MyPointViewProviderFactory(module);
  }
}
