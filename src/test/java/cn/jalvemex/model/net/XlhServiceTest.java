/*
 * Runs the app's XlhService against the backend returned by Backend.start, blocking on each call
 * with toBlocking. It covers login with the code the backend issued, membership turning on only
 * after an order is marked paid, and a bad token surfacing as UserTokenException through
 * HttpResultFunc.
 */
package cn.jalvemex.model.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import backend.Backend;

import cn.jalvemex.AppTestRunner;
import cn.jalvemex.exception.UserTokenException;
import cn.jalvemex.model.bean.StudentInfo;
import cn.jalvemex.model.net.response.StudentLoginRespMsg;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The app's own XlhService (XlhApi's Retrofit and OkHttp client, hosts pointed at the replacement backend). */
@RunWith(AppTestRunner.class)
public class XlhServiceTest {
    private final XlhService service = XlhApi.getInstance().getXlhService();
    private final Backend backend = Backend.start();

    /** Logs in with the code the server sent to the number. */
    public static StudentLoginRespMsg login(XlhService service, String mobile) {
        // The code request must answer 200 before issuedCode holds a code for this number; login
        // then sends that code with an empty third argument.
        assertEquals(200, service.getMobileCodeRx(mobile).toBlocking().single().getStatusCode());
        return service.loginRx(mobile, Backend.start().issuedCode(mobile), "").toBlocking().single();
    }

    @Test
    public void logsInWithTheIssuedCode() {
        // The backend is expected to know this number as an existing student with lid stu-1001.
        StudentLoginRespMsg answer = login(service, "13800000001");
        assertEquals(200, answer.getStatusCode());
        assertEquals("stu-1001", answer.getData().getLid());
        assertFalse(answer.getData().getNew_user());
        assertFalse(answer.getData().getToken().isEmpty());
    }

    @Test
    public void membershipFollowsOnlyAPaidOrder() {
        String token = login(service, "13800000003").getData().getToken();
        StudentInfo before = service.loadUserStudentInfo(token, "").toBlocking().single().getData();
        assertFalse(before.isvip());
        assertFalse(before.is_formal_student());

        // Until the order is paid, checkAliPayResult answers 1601 and the student stays a
        // non-member.
        String order = service.alipay(token, "com-5001", false, null, null, null).toBlocking().single().getData().getOrderNo();
        assertEquals(1601, service.checkAliPayResult(token, order).toBlocking().single().getStatusCode());
        assertFalse(service.loadUserStudentInfo(token, "").toBlocking().single().getData().isvip());

        // Marks the order paid directly in the backend, with no payment app involved.
        backend.markPaid(order);
        assertEquals(200, service.checkAliPayResult(token, order).toBlocking().single().getStatusCode());
        StudentInfo after = service.loadUserStudentInfo(token, "").toBlocking().single().getData();
        assertTrue(after.isvip());
        assertTrue(after.is_formal_student());
    }

    @Test
    public void aBadTokenBecomesUserTokenException() {
        try {
            // HttpResultFunc turns the error reply into an exception; it arrives here as a
            // RuntimeException whose cause must be a UserTokenException with code 1001.
            service.loadUserSig("not-a-token").flatMap(new HttpResultFunc<>()).toBlocking().single();
            fail("a bad token was accepted");
        } catch (RuntimeException e) {
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof UserTokenException);
            assertEquals(1001, ((UserTokenException) e.getCause()).getErrorCode());
        }
    }
}
