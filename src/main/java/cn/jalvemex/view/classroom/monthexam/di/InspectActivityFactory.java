/*
 * Provider that asks an InspectModule for its InspectActivity on every get and throws
 * NullPointerException with the given message when the module returns null; InspectComponentImpl
 * gets it through create.
 */
package cn.jalvemex.view.classroom.monthexam.di;

import cn.jalvemex.view.classroom.monthexam.InspectActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InspectActivityFactory implements Factory<InspectActivity> {
    private final InspectModule module;

    public InspectActivityFactory(InspectModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public InspectActivity get() {
        return Preconditions.checkNotNull(module.provideActivity(),
            "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<InspectActivity> create(InspectModule module) {
        return new InspectActivityFactory(module);
    }
}
