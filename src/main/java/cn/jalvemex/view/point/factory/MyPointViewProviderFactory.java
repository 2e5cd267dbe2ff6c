package cn.jalvemex.view.point.factory;

import cn.jalvemex.view.point.MyPointContract;

/**
 * Provides the MyPointView stored in MyPointModule.
 */
public final class MyPointViewProviderFactory implements f.a.a_2 {
    private final MyPointModule module;

    @Override
    public Object b() {
        return createView();
    }

    public MyPointViewProviderFactory(MyPointModule module) {
        assert module != null;
        this.module = module;
    }

    public MyPointContract.MyPointView createView() {
        // Fails if the module was constructed with a null view.
        return f.a.c_2.a(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static f.a.a_2<MyPointContract.MyPointView> create(MyPointModule module) {  
        return new MyPointViewProviderFactory(module);
  }
}
