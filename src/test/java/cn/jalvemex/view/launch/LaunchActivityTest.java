/*
 * Checks that starting the app through the test runner has already run the application's setup,
 * and that the launcher intent then opens the launch screen showing the app's name.
 */
package cn.jalvemex.view.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import cn.jalvemex.AppTestRunner;
import cn.jalvemex.R;
import cn.jalvemex.Start;
import cn.jalvemex.XlhApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.imsdk.IMMsfCoreProxy;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void startsThroughTheApplicationToTheLaunchScreen() throws Exception {
        // XlhApplication.onCreate ran: the app context is set, Fresco has its pipeline, the IM SDK is set up.
        assertSame(Start.application(), XlhApplication.getInstance());
        assertNotNull(Fresco.getImagePipeline());
        assertTrue(IMMsfCoreProxy.get().inited);

        // The generated subclass of LaunchActivity is what the launcher intent resolves to.
        Activity activity = Start.open(Start.launcherIntent(), 0);
        assertTrue(activity instanceof LaunchActivity_);
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        // The title is found by position, as the first child of the content view's first child, so
        // reordering the launch layout breaks this lookup.
        TextView title = (TextView) ((android.view.ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(activity.getString(R.string.app_name), title.getText().toString());
    }
}
