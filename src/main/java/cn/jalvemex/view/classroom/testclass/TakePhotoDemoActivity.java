/*
 * Hosts a TakePhotoFragment, built without arguments, in the tpd_fragment container under the tag
 * "test".
 */
package cn.jalvemex.view.classroom.testclass;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import cn.jalvemex.R;

import com.tencent.bugly.crashreport.CrashReport;

public class TakePhotoDemoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_photo_demo);
        TakePhotoFragment fragment = TakePhotoFragment_.builder().build();
        try {
            android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // replace drops any fragment already in the container before adding this one.
            ft.replace(R.id.tpd_fragment, fragment, "test");
            // The commit goes through even if state was already saved; an IllegalStateException
            // from the transaction is reported to the crash reporter instead of crashing.
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            CrashReport.postCatchedException(e);
        }
    }
}
