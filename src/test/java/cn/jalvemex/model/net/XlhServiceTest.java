package cn.jalvemex.model.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import backend.Backend;

import cn.jalvemex.AppTestRunner;
import cn.jalvemex.exception.UserTokenException;
import cn.jalvemex.model.bean.topiccourse.TopicCourseInfo;
import cn.jalvemex.model.net.response.StudentLoginRespMsg;
import cn.jalvemex.model.net.response.TopicCourseListRespMsg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The app's own XlhService (XlhApi's Retrofit and OkHttp client, hosts pointed at the replacement backend). */
@RunWith(AppTestRunner.class)
public class XlhServiceTest {
    private final XlhService service = XlhApi.getInstance().getXlhService();
    private final Backend backend = Backend.start();

    /** Logs in with the code the server sent to the number. */
    public static StudentLoginRespMsg login(XlhService service, String mobile) {
        assertEquals(200, service.getMobileCodeRx(mobile).toBlocking().single().getStatusCode());
        return service.loginRx(mobile, Backend.start().issuedCode(mobile), "").toBlocking().single();
    }

    @Test
    public void logsInWithTheIssuedCode() {
        StudentLoginRespMsg answer = login(service, "13800000001");
        assertEquals(200, answer.getStatusCode());
        assertEquals("stu-1001", answer.getData().getLid());
        assertFalse(answer.getData().getNew_user());
        assertFalse(answer.getData().getToken().isEmpty());
    }

    @Test
    public void refusesAWrongCodeAndANumberWithNoCode() {
        String mobile = "13800000077";
        service.getMobileCodeRx(mobile).toBlocking().single();
        String wrong = backend.issuedCode(mobile).equals("000000") ? "111111" : "000000";
        assertNotEquals(200, service.loginRx(mobile, wrong, "").toBlocking().single().getStatusCode());
        assertNotEquals(200, service.loginRx("13800000078", "123456", "").toBlocking().single().getStatusCode());
        // The right code still works afterwards, and makes a new student.
        StudentLoginRespMsg answer = service.loginRx(mobile, backend.issuedCode(mobile), "").toBlocking().single();
        assertEquals(200, answer.getStatusCode());
        assertTrue(answer.getData().getNew_user());
    }

    @Test
    public void readsATokenProtectedListPageByPage() {
        String token = login(service, "13800000001").getData().getToken();
        List<String> seen = new ArrayList<>();
        for (int page = 1; page <= 3; page++) {
            TopicCourseListRespMsg answer = service.getTopicCourseList(token, page, 1, "stu-1001").toBlocking().single();
            assertEquals(200, answer.getStatusCode());
            for (TopicCourseInfo course : answer.getData().getTopic_course_list()) {
                seen.add(course.getTopic_lid());
            }
        }
        assertEquals(Arrays.asList("topic-4001", "topic-4002"), seen);
    }

    @Test
    public void aBadTokenBecomesUserTokenException() {
        try {
            service.loadUserSig("not-a-token").flatMap(new HttpResultFunc<>()).toBlocking().single();
            fail("a bad token was accepted");
        } catch (RuntimeException e) {
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof UserTokenException);
            assertEquals(1001, ((UserTokenException) e.getCause()).getErrorCode());
        }
    }
}
