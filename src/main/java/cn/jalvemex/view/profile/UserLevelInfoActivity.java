/*
 * Shows level-intro text fetched from the server. Once views are bound, it wires the back button
 * and requests the intro using the user's token and lid. The request runs on the IO scheduler and
 * results arrive on the main thread. A status code of 200 fills the title, description, phone
 * prefix, phone number and service-time views. Any other status, or an error, leaves the views as
 * laid out.
 */
package cn.jalvemex.view.profile;

import android.view.View;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.response.UserLevelIntroRespMsg;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.activity.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EActivity(R.layout.activity_user_level_info)
public class UserLevelInfoActivity extends BaseActivity {
    @ViewById
    FsActionBar actionBar;
    @ViewById
    TextView infoText;
    @ViewById
    TextView prefixDescText;
    @ViewById
    TextView phoneText;
    @ViewById
    TextView serviceTimeText;

    @AfterViews
    void initViews() {
        actionBar.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        loadLevelIntro();
    }

    /**
     * subscribeOn(io) keeps the network call off the main thread; observeOn(mainThread) is
     * required because onNext writes to views.
     */
    private void loadLevelIntro() {
        XlhApi.getInstance().getXlhService().getLevelIntro(UserInfoManager.getInstance().getUserToken(),
          UserInfoManager.getInstance().getUserLid2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserLevelIntroRespMsg>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(UserLevelIntroRespMsg introRespMsg) {
                        // Only status 200 updates the screen; other codes are dropped without a
                        // message.
                        if (introRespMsg.getStatusCode() == 200) {
                            actionBar.setTitle(introRespMsg.getData().getPage_title());
                            infoText.setText(introRespMsg.getData().getDescription());
                            prefixDescText.setText(introRespMsg.getData().getPhone_num_prefix_desc());
                            phoneText.setText(introRespMsg.getData().getPhone_num());
                            serviceTimeText.setText(introRespMsg.getData().getService_time_desc());
                        }
                    }
                });
    }
}
