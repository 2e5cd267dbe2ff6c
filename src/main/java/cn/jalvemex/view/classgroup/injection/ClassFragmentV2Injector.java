/*
 * Declares the one method that DaggerClassFragmentV2Component implements to inject a
 * ClassFragmentV2.
 */
package cn.jalvemex.view.classgroup.injection;

import cn.jalvemex.view.classgroup.ClassFragmentV2;

public interface ClassFragmentV2Injector {
    void inject(ClassFragmentV2 fragment);
}
