/*
 * Drives a student client through the quizzes a teacher pushes into a live lesson, checking both
 * what the quiz fragment shows and what the backend records. Each test enters the lesson as a
 * paying member through enterAsMember, has the Teacher start or switch a quiz, and waits for the
 * matching fragment to take the quiz slot. Answers are read back with answer, which rescans the
 * backend's quiz_answers records on every call, so it can be polled. Uploaded files are downloaded
 * with fetch and recognised by their leading bytes. Room setup and teardown come from
 * LiveRoomTest's static helpers and its static list of entered rooms.
 */
package cn.jalvemex.view.classroom.testclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import backend.Backend;

import cn.jalvemex.AppTestRunner;
import cn.jalvemex.R;
import cn.jalvemex.Start;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.Quiz;
import cn.jalvemex.view.classroom.DoodleFragment;
import cn.jalvemex.view.classroom.MultipleChoiceFragment;
import cn.jalvemex.view.classroom.QuizExplainFragment;
import cn.jalvemex.view.classroom.QuizOnceReadafterFragment;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Quizzes the teacher starts in a live lesson. */
@RunWith(AppTestRunner.class)
public class LiveQuizTest {
    /**
     * Its lesson lid must match the one enterAsMember enters, or the student sits in a room that
     * never receives these quiz commands.
     */
    private final Teacher teacher = new Teacher("lesson-6001", "tea-2001");

    @After
    public void leaveRooms() {
        // A fresh instance is enough because LiveRoomTest keeps its rooms in a static list, so
        // this also closes rooms entered from this class.
        new LiveRoomTest().leaveRooms();
    }

    /**
     * Sign-in first logs into IM and starts the AV context. Membership is bought before entering,
     * so the room opens as it does for a member rather than on trial.
     */
    private ExamRoomActivity enterAsMember(String mobile) throws Exception {
        String token = LiveRoomTest.signIn(mobile);
        LiveRoomTest.becomeMember(token);
        ExamRoomActivity room = LiveRoomTest.enterLesson("lesson-6001");
        // the teacher's quiz commands name quizzes of the list the room loads beside the join
        Start.idleUntil(() -> LiveRoomTest.joined(room) && ((LiveController) room.controller).quizList != null, 10000);
        return room;
    }

    /** The answer a student gave to a quiz, as the backend recorded it, or null. */
    static JsonObject answer(String studentLid, String quizId) {
        // Reads every answer record afresh from the backend and returns the first that mentions
        // the student and the quiz, so repeated calls see records filed after the previous call.
        for (JsonElement answer : JsonParser.parseString(Backend.start().records("quiz_answers")).getAsJsonArray()) {
            JsonObject record = answer.getAsJsonObject();
            // Matching is by substring on the record's JSON text. The quiz id must appear quoted,
            // so asking for "101" looks for "\"101\"", which a record holding "\"1011\"" does not
            // contain. Records without an answer key are skipped.
            if (record.toString().contains(studentLid) && record.toString().contains("\"" + quizId + "\"") && record.has("answer")) {
                return record;
            }
        }
        return null;
    }

    /** Answers the multiple-choice quiz 102 (answer B) with a choice; its result shows at once. */
    private JsonObject choose(String mobile, int optionId, int resultLayoutId) throws Exception {
        // Each caller passes its own mobile number, so answers from different tests never match
        // the same student lid.
        ExamRoomActivity room = enterAsMember(mobile);
        String lid = UserInfoManager.getInstance().getUserLid2();
        teacher.startQuiz("102", 0);
        Start.idleUntil(() -> room.getQuizFragment() instanceof MultipleChoiceFragment, 10000);
        Fragment quiz = room.getQuizFragment();
        quiz.getView().findViewById(optionId).performClick();
        // Waits for both the result dialog and the backend record, since the dialog and the
        // submission do not arrive together.
        Start.idleUntil(() -> ShadowDialog.getLatestDialog() != null && answer(lid, "102") != null, 10000);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        View content = ShadowDialog.getLatestDialog().findViewById(R.id.dqt_intro_textview);
        // The dialog text must equal the string resource the caller expects, which ties the chosen
        // option to praise or a hint.
        assertEquals(room.getString(resultLayoutId), ((android.widget.TextView) content).getText().toString());
        return answer(lid, "102");
    }

    @Test
    public void aCorrectChoiceIsRecordedAsCorrectAndPraised() throws Exception {
        // Option B is quiz 102's answer, so the record must hold "B", be marked correct, and the
        // dialog must show the praise for a good choice.
        JsonObject answer = choose("13900000051", R.id.mcf_item_b_layout, R.string.room_result_goodjob_choice);
        assertEquals("B", answer.get("answer").getAsString());
        assertTrue(answer.get("correct").getAsBoolean());
    }

    @Test
    public void aWrongChoiceIsRecordedAsWrongAndHinted() throws Exception {
        // Choosing C gives the opposite case: the record holds "C", is marked not correct, and the
        // dialog shows the wrong-choice hint.
        JsonObject answer = choose("13900000052", R.id.mcf_item_c_layout, R.string.room_result_wrong_choice);
        assertEquals("C", answer.get("answer").getAsString());
        assertEquals(false, answer.get("correct").getAsBoolean());
    }

    @Test
    public void aReadAfterQuizScoresTheMicrophonesSilenceAtTheBottom() throws Exception {
        ExamRoomActivity room = enterAsMember("13900000053");
        String lid = UserInfoManager.getInstance().getUserLid2();
        teacher.startQuiz("101", 0);
        Start.idleUntil(() -> room.getQuizFragment() instanceof QuizOnceReadafterFragment, 10000);
        // the word shows, the ring runs for the quiz's 15 s, then the evaluator has 15 s more
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        Start.idleUntil(() -> answer(lid, "101") != null, 10000);
        JsonObject answer = answer(lid, "101");
        // With nothing heard, the origin score is 0.0 and the answer counts as not correct.
        assertEquals(0.0, answer.get("origin_score").getAsDouble(), 0.0);
        assertEquals(false, answer.get("correct").getAsBoolean());
        // the recording goes up as MP3 and is filed with the answer
        Start.idleUntil(() -> answer(lid, "101").has("sound"), 10000);
        byte[] mp3 = fetch(answer(lid, "101").get("sound").getAsString());
        // Accepts either an ID3 tag at the start or an MPEG frame sync: 0xFF, then a byte whose
        // top three bits are all set.
        assertTrue(new String(mp3, 0, 3, "ISO-8859-1").equals("ID3") || ((mp3[0] & 0xFF) == 0xFF && (mp3[1] & 0xE0) == 0xE0));
    }

    @Test
    public void aReadAfterScoreOfNinetyOrMoreIsPraisedAsGreat() throws Exception {
        ExamRoomActivity room = enterAsMember("13900000411");
        teacher.startQuiz("101", 0);
        Start.idleUntil(() -> room.getQuizFragment() instanceof QuizOnceReadafterFragment, 10000);
        // the evaluator scores a word read perfectly
        ((QuizOnceReadafterFragment) room.getQuizFragment()).onScore(100);
        Start.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);
        TextView result = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dqt_intro_textview);
        assertEquals(room.getString(R.string.room_result_greatjob), result.getText().toString());
    }

    private static byte[] fetch(String url) throws Exception {
        // Try-with-resources closes the response once its body has been read. A status other than
        // 200 fails the test before the body is read.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, response.code());
            return response.body().bytes();
        }
    }

    @Test
    public void aDoodleQuizTracesTheLettersLinesFromItsXml() throws Exception {
        ExamRoomActivity room = enterAsMember("13900000054");
        String lid = UserInfoManager.getInstance().getUserLid2();
        teacher.startQuiz("1121", 0);
        Start.idleUntil(() -> room.getQuizFragment() instanceof DoodleFragment, 10000);
        // A condition that never holds turns idleUntil into a one-second pause, letting the doodle
        // view lay out and load its letter before the strokes are sent.
        Start.idleUntil(() -> false, 1000);
        // the letter "a" has two lines: two strokes finish it
        View doodle = room.getQuizFragment().getView().findViewById(R.id.letter_doodleview);
        // Coordinates are fractions of the view's size; stroke scales them to pixels.
        stroke(doodle, 0.2f, 0.2f, 0.8f, 0.8f);
        stroke(doodle, 0.8f, 0.2f, 0.8f, 0.8f);
        Start.idleUntil(() -> answer(lid, "1121") != null, 10000);
        assertEquals(View.VISIBLE, room.getQuizFragment().getView().findViewById(R.id.letter_finish_draweeview).getVisibility());
        assertEquals(100.0, answer(lid, "1121").get("origin_score").getAsDouble(), 0.0);
        // the quiz list holds the quiz as another object: an id above 127 still names the same quiz
        Quiz same = new Gson().fromJson("{\"id\": 1121}", Quiz.class);
        assertTrue(room.getQuizFragment().isCurrentQuiz(same));
    }

    private static void stroke(View view, float x0, float y0, float x1, float y1) {
        // Needs a laid-out view: with a width and height of zero, every point lands at the origin.
        int w = view.getWidth();
        int h = view.getHeight();
        // Sends DOWN, one MOVE at the midpoint and UP, 10 ms apart. On a 500×400 view, (0.2, 0.2)
        // to (0.8, 0.8) goes through (100, 80), (250, 200) and (400, 320).
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0 * w, y0 * h, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2 * w, (y0 + y1) / 2 * h, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x1 * w, y1 * h, 0));
    }

    /** The device's media provider, which a camera intent for a file asks to index that file (the test host has none). */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Only call does any work. It answers with a Bundle whose EXTRA_STREAM is the file Uri
            // for the path passed as arg; the other methods return null or 0.
            Bundle indexed = new Bundle();
            indexed.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return indexed;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded successfully.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void aChoiceQuizReplacedBeforeItsTimeIsUpLeavesTheRoomRunning() throws Exception {
        ExamRoomActivity room = enterAsMember("13900000405");
        teacher.startQuiz("102", 0);
        Start.idleUntil(() -> room.getQuizFragment() instanceof MultipleChoiceFragment, 10000);
        // The explain quiz replaces the choice quiz while the choice quiz's timer is still
        // running.
        teacher.switchQuiz("1051", 0);
        Start.idleUntil(() -> !(room.getQuizFragment() instanceof MultipleChoiceFragment), 10000);
        // the choice quiz's 20 seconds run out
        ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
        assertFalse(room.isFinishing());
    }

    @Test
    public void aPhotoQuizUploadsThePictureAndSubmitsItsUrl() throws Exception {
        // Registered under the media store's authority before the room is entered, so the camera
        // step of the photo quiz finds a provider there.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        ExamRoomActivity room = enterAsMember("13900000055");
        String lid = UserInfoManager.getInstance().getUserLid2();
        teacher.startQuiz("1081", 0);
        Start.idleUntil(() -> room.getQuizFragment() instanceof TakePhotoFragment, 10000);
        room.getQuizFragment().getView().findViewById(R.id.take_photo_ibtn).performClick();
        Intent camera = Shadows.shadowOf(room).getNextStartedActivityForResult().intent;
        // Skips any other activities started for a result until it reaches the image-capture
        // intent.
        while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction())) {
            camera = Shadows.shadowOf(room).getNextStartedActivityForResult().intent;
        }
        // the camera writes its picture where the quiz asked
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(40, 120, 200));
        // The picture is a 64×48 JPEG written to the path the quiz put in EXTRA_OUTPUT; the result
        // data is null, so the quiz has to read the file from that path.
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Shadows.shadowOf(room).receiveResult(camera, Activity.RESULT_OK, null);
        Start.idleUntil(() -> answer(lid, "1081") != null, 10000);
        byte[] stored = fetch(answer(lid, "1081").get("answer").getAsString());
        // FF D8 is the JPEG start-of-image marker, showing the stored file is the picture that was
        // uploaded.
        assertEquals(0xFF, stored[0] & 0xFF);
        assertEquals(0xD8, stored[1] & 0xFF);
        // After the upload, the fragment's info line must show exactly this fixed text.
        assertEquals("上传成功。你也可以：", ((TextView) room.getQuizFragment().getView().findViewById(R.id.tv_info)).getText().toString());
    }

    @Test
    public void anExplainQuizShowsTheQuizItWasGiven() throws Exception {
        ExamRoomActivity room = enterAsMember("13900000056");
        // A switch alone, with no quiz started first, is enough to bring up the explain fragment.
        teacher.switchQuiz("1051", 0);
        Start.idleUntil(() -> room.getQuizFragment() instanceof QuizExplainFragment, 10000);
        View explain = room.getQuizFragment().getView();
        // The English word and its translation come from quiz 1051's data on the backend.
        assertEquals("family", ((TextView) explain.findViewById(R.id.tv_en)).getText().toString());
        assertEquals("家庭", ((TextView) explain.findViewById(R.id.tv_ch)).getText().toString());
    }
}
