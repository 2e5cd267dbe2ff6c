package cn.jalvemex.view.classroom.testclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;

import backend.Backend;

import cn.jalvemex.AppTestRunner;
import cn.jalvemex.R;
import cn.jalvemex.Start;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.classroom.MultipleChoiceFragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** Quizzes the teacher starts in a live lesson. */
@RunWith(AppTestRunner.class)
public class LiveQuizTest {
    private final XlhService service = XlhApi.getInstance().getXlhService();
    private final Teacher teacher = new Teacher("lesson-6001", "tea-2001");

    @After
    public void leaveRooms() {
        new LiveRoomTest().leaveRooms();
    }

    private ExamRoomActivity enterAsMember(String mobile) throws Exception {
        String token = LiveRoomTest.signIn(mobile);
        String order = service.periodAlipay(token, "com-5001").toBlocking().single().getData().getOrderNo();
        Backend.start().markPaid(order);
        service.checkPeriodAlipayResult(token, order).toBlocking().single();
        ExamRoomActivity room = LiveRoomTest.enterLesson("lesson-6001");
        Start.idleUntil(() -> LiveRoomTest.joined(room), 10000);
        return room;
    }

    private static JsonObject answer(String studentLid, String quizId) {
        for (JsonElement answer : JsonParser.parseString(Backend.start().records("quiz_answers")).getAsJsonArray()) {
            JsonObject record = answer.getAsJsonObject();
            if (record.toString().contains(studentLid) && record.toString().contains("\"" + quizId + "\"") && record.has("correct")) {
                return record;
            }
        }
        return null;
    }

    /** Answers the multiple-choice quiz 102 (answer B) with a choice; its result shows at once. */
    private JsonObject choose(String mobile, int optionId, int resultLayoutId) throws Exception {
        ExamRoomActivity room = enterAsMember(mobile);
        String lid = UserInfoManager.getInstance().getUserLid2();
        teacher.startQuiz("102", 0);
        Start.idleUntil(() -> room.getQuizFragment() instanceof MultipleChoiceFragment, 5000);
        Fragment quiz = room.getQuizFragment();
        quiz.getView().findViewById(optionId).performClick();
        Start.idleUntil(() -> ShadowDialog.getLatestDialog() != null && answer(lid, "102") != null, 5000);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        View content = ShadowDialog.getLatestDialog().findViewById(R.id.dqt_intro_textview);
        assertEquals(room.getString(resultLayoutId), ((android.widget.TextView) content).getText().toString());
        return answer(lid, "102");
    }

    @Test
    public void aCorrectChoiceIsRecordedAsCorrectAndPraised() throws Exception {
        JsonObject answer = choose("13900000051", R.id.mcf_item_b_layout, R.string.room_result_goodjob_choice);
        assertEquals("B", answer.get("answer").getAsString());
        assertTrue(answer.get("correct").getAsBoolean());
    }

    @Test
    public void aWrongChoiceIsRecordedAsWrongAndHinted() throws Exception {
        JsonObject answer = choose("13900000052", R.id.mcf_item_c_layout, R.string.room_result_wrong_choice);
        assertEquals("C", answer.get("answer").getAsString());
        assertEquals(false, answer.get("correct").getAsBoolean());
    }
}
