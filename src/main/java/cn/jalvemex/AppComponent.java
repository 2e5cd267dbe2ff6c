/*
 * Names the four shared objects the rest of the app can ask for. DaggerAppComponent implements
 * each method by calling get on the matching provider.
 */
package cn.jalvemex;

import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.net.FsApiService;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.utils.PreferenceHelper;

public interface AppComponent {
    XlhService xlhService();
    FsApiService fsApiService();
    UserInfoManager holder();
    PreferenceHelper utils();
}
