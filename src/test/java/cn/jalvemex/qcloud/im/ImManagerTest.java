/*
 * Logs a student in through XlhService, then into IM with the returned lid and token.
 */
package cn.jalvemex.qcloud.im;

import static org.junit.Assert.assertEquals;

import cn.jalvemex.AppTestRunner;
import cn.jalvemex.Start;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.XlhServiceTest;
import cn.jalvemex.model.net.response.StudentLoginRespMsg;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class ImManagerTest {

    @Test
    public void logsIntoImWithTheBackendsSignature() throws Exception {
        StudentLoginRespMsg login = XlhServiceTest.login(XlhApi.getInstance().getXlhService(), "13800000001");
        List<Integer> loggedIn = new ArrayList<>();
        ImManager.loginIm(login.getData().getLid(), login.getData().getToken()).subscribe(loggedIn::add);
        // The result is delivered through the main looper, so it is run for up to ten seconds; the
        // first emitted value must be 0.
        Start.idleUntil(() -> !loggedIn.isEmpty(), 10000);
        assertEquals(0, (int) loggedIn.get(0));
    }
}
