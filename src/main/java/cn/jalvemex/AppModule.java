/*
 * Hands out the app-wide objects that the provider factories wrap: the application context, the
 * two network services taken from the XlhApi singleton, the user info holder and the preference
 * helper.
 */
package cn.jalvemex;

import android.content.Context;

import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.net.FsApiService;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.utils.PreferenceHelper;

public class AppModule {

    /**
     * Returns null if it is called before XlhApplication.onCreate has set the instance;
     * ContextProvider then rejects that null.
     */
    Context provideContext() {
        return XlhApplication.getInstance();
    }

    XlhService provideXlhService() {
        return XlhApi.getInstance().getXlhService();
    }

    FsApiService provideFsApiService() {
        return XlhApi.getInstance().getFsApiService();
    }

    UserInfoManager provideHolder() {
        return UserInfoManager.getInstance();
    }

    PreferenceHelper provideUtils() {
        return PreferenceHelper.getInstance(XlhApplication.getInstance());
    }

}
