package cn.jalvemex.view.point.factory;

import cn.jalvemex.view.point.TakeOrderContract;

/**
 * Provides the TakeOrderView held by TakeOrderModule.
 */
public final class TakeOrderViewProviderFactory implements f.a.a_2 {
    private final TakeOrderModule module;

    @Override
    public Object b() {
        return createView();
    }

    public TakeOrderViewProviderFactory(TakeOrderModule module) {
        assert module != null;
        this.module = module;
    }

    public TakeOrderContract.TakeOrderView createView() {
        // Throws if the module's view is null.
        return f.a.c_2.a(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static f.a.a_2<TakeOrderContract.TakeOrderView> create(TakeOrderModule module) {  
        return new TakeOrderViewProviderFactory(module);
  }
}
