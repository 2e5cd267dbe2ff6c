package cn.jalvemex.view.point.factory;

import cn.jalvemex.view.point.exchange.ExchangeContract;

/**
 * Provider for ButtonStateView taken from ExchangeResultModule.getView.
 */
public final class ExchangeOrderProviderFactory implements f.a.a_2 {
    private final ExchangeResultModule module;

    @Override
    public Object b() {
        return createView();
    }

    public ExchangeOrderProviderFactory(ExchangeResultModule module) {
        assert module != null;
        this.module = module;
    }

    public ExchangeContract.ButtonStateView createView() {
        // A null view from the module fails here instead of being injected.
        return f.a.c_2.a(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static f.a.a_2<ExchangeContract.ButtonStateView> create(ExchangeResultModule module) {
        return new ExchangeOrderProviderFactory(module);
    }
}
