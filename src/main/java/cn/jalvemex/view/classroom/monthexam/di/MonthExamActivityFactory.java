/*
 * Provider that reads the MonthExamActivity from a MonthExamModule on each get and throws
 * NullPointerException with the given message when it is null; MonthExamComponentImpl gets it
 * through create.
 */
package cn.jalvemex.view.classroom.monthexam.di;

import cn.jalvemex.view.classroom.monthexam.MonthExamActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MonthExamActivityFactory implements Factory<MonthExamActivity> {
    private final MonthExamModule module;

    public MonthExamActivityFactory(MonthExamModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public MonthExamActivity get() {
        return Preconditions.checkNotNull(module.provideActivity(),
            "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<MonthExamActivity> create(MonthExamModule module) {
        return new MonthExamActivityFactory(module);
    }
}
