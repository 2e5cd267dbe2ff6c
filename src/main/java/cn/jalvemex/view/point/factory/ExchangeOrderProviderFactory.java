/*
 * Exposes the ButtonStateView from ExchangeResultModule's getView as a Dagger Factory and checks
 * it for null on every get.
 */
package cn.jalvemex.view.point.factory;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import cn.jalvemex.view.point.exchange.ExchangeContract;

/**
 * Uses the raw Factory type, so get returns Object.
 */
public final class ExchangeOrderProviderFactory implements Factory {
    private final ExchangeResultModule module;

    @Override
    public Object get() {
        return createView();
    }

    public ExchangeOrderProviderFactory(ExchangeResultModule module) {
        assert module != null;
        this.module = module;
    }

    public ExchangeContract.ButtonStateView createView() {
        // A null view from the module throws NullPointerException with this message.
        return Preconditions.checkNotNull(module.getView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ExchangeContract.ButtonStateView> create(ExchangeResultModule module) {
        return new ExchangeOrderProviderFactory(module);
    }
}
