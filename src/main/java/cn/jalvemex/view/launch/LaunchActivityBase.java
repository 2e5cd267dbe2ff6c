package cn.jalvemex.view.launch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.jalvemex.R;
import cn.jalvemex.view.login.LoginActivity;
import cn.jalvemex.view.login.LoginActivity_;
import cn.jalvemex.view.main.IndexActivity_;

import org.androidannotations.annotations.EActivity;

import rx.functions.Action1;

/**
 * Launch screen: with no stored token it opens login, else the home screen with the launcher's
 * extras (a push's deep link). The layout is applied by LaunchActivity_.
 */
@EActivity(R.layout.activity_launch)
public class LaunchActivityBase extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginActivity.observeTokenEmpty().subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean tokenEmpty) {
                Intent intent = new Intent(LaunchActivityBase.this, tokenEmpty ? LoginActivity_.class : IndexActivity_.class);
                if (!tokenEmpty && getIntent().getExtras() != null) {
                    intent.putExtras(getIntent().getExtras());
                }
                startActivity(intent);
                finish();
            }
        });
    }
}
