/*
 * Keeps the activity and request given at construction and combines them with a caller-supplied
 * service into a CheckCameraPresenter; the generated factories read both getters.
 */
package cn.jalvemex.view.checkutils.injection;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.checkutils.CheckCameraActivity;
import cn.jalvemex.view.checkutils.CheckCameraPresenter;
import cn.jalvemex.view.checkutils.CheckCameraRequest;

public class CheckCameraModule {

    private CheckCameraActivity activity;

    private CheckCameraRequest parentModule;

    public CheckCameraModule(CheckCameraActivity activity, CheckCameraRequest parentModule) {
        this.activity = activity;
        this.parentModule = parentModule;
    }

    /**
     * Builds a new presenter on every call; nothing is cached here, so any caching has to come
     * from the caller.
     */
    CheckCameraPresenter provideCheckPresenter(XlhService service) {
        return new CheckCameraPresenter(activity, parentModule, service);
    }

    CheckCameraActivity getActivity(){
        return activity;
    }
}
