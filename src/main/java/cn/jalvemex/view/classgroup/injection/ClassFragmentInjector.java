/*
 * Declares the one method that DaggerClassFragmentComponent implements to inject a ClassFragment.
 */
package cn.jalvemex.view.classgroup.injection;

import cn.jalvemex.view.classgroup.ClassFragment;

public interface ClassFragmentInjector {
    void inject(ClassFragment fragment);
}
