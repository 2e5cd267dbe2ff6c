/*
 * Tests the class group tab and the screens it opens, using the backend's seeded data and real
 * paid orders to make students formal. Each screen opened through open is recorded in the static
 * opened list and torn down after every test, so no activity outlives its test. The helpers wait
 * for loading with Start.idleUntil, reach rows by adapter position, trigger pull-to-refresh
 * through the layout's own listener and page the member list to its end, which is what the paging
 * tests use to count members and check for repeats.
 */
package cn.jalvemex.view.classgroup;

import static cn.jalvemex.Start.awaitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import backend.Backend;

import cn.jalvemex.AppTestRunner;
import cn.jalvemex.R;
import cn.jalvemex.Start;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.response.ClassMemberListRespMsg;
import cn.jalvemex.view.buy.BuyClassActivity_;
import cn.jalvemex.view.buy.BuyVipTest;
import cn.jalvemex.view.classgroup.homework.HomeworkDetailActivity_;
import cn.jalvemex.view.classgroup.homework.HomeworkListActivity_;
import cn.jalvemex.view.classgroup.homework.HomeworkVideoActivity_;
import cn.jalvemex.view.classroom.testclass.LiveRoomTest;
import cn.jalvemex.view.recover.RecoverDetailActivity_;

import com.tencent.rtmp.TXLivePlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.jalvemex.view.main.HomeTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The class group tab, ClassFragmentV2 in a support FragmentActivity as the home screen holds it, and the screens it opens. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ClassGroupTabTest {
    /**
     * Static and shared by all tests. The After method empties it once every screen in it has been
     * destroyed.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : opened) {
            // Screens go through pause, stop and destroy in that order, as the lifecycle requires.
            screen.pause().stop().destroy();
        }
        opened.clear();
    }

    private static ClassFragmentV2 openTab() throws Exception {
        // The class group tab is home tab 2.
        return (ClassFragmentV2) HomeTest.openTab(opened, 2);
    }

    private static <T extends Activity> T open(Intent intent, Class<T> type) {
        // The intent is first checked to target the expected screen, so a wrong launch fails here
        // and not inside the screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** A formal student of the class: signed in, with a VIP period paid. */
    private static String formalStudent(String mobile) throws InterruptedException {
        String token = BuyVipTest.signIn(mobile);
        LiveRoomTest.becomeMember(token);
        return token;
    }

    /** The tab of a formal student, once its class items and first members are listed. */
    private static ClassFragmentV2 loadedTab() throws Exception {
        ClassFragmentV2 tab = openTab();
        // More than five children means the five class items plus at least one member row have
        // been laid out.
        Start.idleUntil(() -> tab.recyclerView.getAdapter() != null && tab.recyclerView.getChildCount() > 5, 10000);
        assertEquals(View.VISIBLE, tab.recyclerView.getVisibility());
        return tab;
    }

    private static View row(RecyclerView list, int position) throws InterruptedException {
        // The row is scrolled to first, because a view holder exists only for positions that are
        // laid out.
        list.scrollToPosition(position);
        Start.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The list's row of a class item of the given type. */
    private static View classItem(ClassFragmentV2 tab, int type) throws InterruptedException {
        // Class items come first in the list, so an item's index in classItems is also its adapter
        // position.
        for (int i = 0; i < tab.presenter.classItems.size(); i++) {
            if (tab.presenter.classItems.get(i).getType() == type) {
                return row(tab.recyclerView, i);
            }
        }
        throw new AssertionError("no class item of type " + type);
    }

    private static void pullToRefresh(ClassFragmentV2 tab) {
        // The listener is read by reflection because SwipeRefreshLayout does not expose it.
        // Setting refreshing first matches what a real pull does before the listener runs.
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(tab.refreshLayout, "mListener");
        tab.refreshLayout.setRefreshing(true);
        listener.onRefresh();
    }

    /** Scrolls to the end until no further page of members comes. */
    private static void scrollToTheEnd(ClassFragmentV2 tab) throws InterruptedException {
        // Starting from -1 forces a first pass. The loop ends when a scroll brings no new members
        // within 2 seconds.
        int before = -1;
        while (tab.presenter.members.size() != before) {
            before = tab.presenter.members.size();
            tab.recyclerView.scrollBy(0, 100000);
            // The count is copied into a local so the lambda can use it.
            int shown = before;
            Start.idleUntil(() -> tab.presenter.members.size() > shown, 2000);
        }
    }

    private static List<String> memberLids(ClassFragmentV2 tab) {
        List<String> lids = new ArrayList<>();
        for (ClassMemberListRespMsg.MemberInfo member : tab.presenter.members) {
            lids.add(member.getUser_lid());
        }
        return lids;
    }

    @Test
    public void aStudentNotFormalSeesTheBuyViewAndOnceAnOrderIsPaidTheClassWithItsMembersPagedWithoutRepeats() throws Exception {
        // classmates made formal by their own paid orders join the class, so it holds more than two pages of members
        for (int i = 0; i < 18; i++) {
            formalStudent("139000002" + (30 + i));
        }
        String token = BuyVipTest.signIn("13900000248");
        ClassFragmentV2 tab = openTab();
        Start.idleUntil(() -> tab.notFormalView.getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.VISIBLE, tab.notFormalView.getVisibility());
        assertEquals(View.GONE, tab.recyclerView.getVisibility());
        Start.screenshot(tab.getActivity(), "target/class-not-formal.png");
        // a pull on the not-formal view ends with the spinner stopped
        pullToRefresh(tab);
        Start.idleUntil(() -> !tab.refreshLayout.isRefreshing(), 10000);
        assertFalse(tab.refreshLayout.isRefreshing());
        tab.notFormalView.findViewById(R.id.tv_buy_vip).performClick();
        assertEquals(BuyClassActivity_.class.getName(), awaitStarted().getComponent().getClassName());

        // Once this student is a member, the next refresh must swap the buy view for the class
        // list.
        LiveRoomTest.becomeMember(token);
        pullToRefresh(tab);
        Start.idleUntil(() -> tab.recyclerView.getVisibility() == View.VISIBLE && tab.recyclerView.getChildCount() > 5, 10000);
        assertEquals(View.GONE, tab.notFormalView.getVisibility());
        // The first load lists the five class items and one page of ten members.
        assertEquals(5, tab.presenter.classItems.size());
        assertEquals(10, tab.presenter.members.size());
        assertFalse(tab.refreshLayout.isRefreshing());
        Start.screenshot(tab.getActivity(), "target/class-tab.png");

        // The server's own count, read with a first-page request of size 10, is the total the
        // paging must reach.
        int total = XlhApi.getInstance().getXlhService().getStudentList(token, UserInfoManager.getInstance().getUserLid2(), 1, 10)
                .toBlocking().single().getData().getTotal_count();
        assertTrue(total > 20);
        scrollToTheEnd(tab);
        assertEquals(total, tab.presenter.members.size());
        // A set of lids as large as the list proves no member was added twice.
        assertEquals(total, new HashSet<>(memberLids(tab)).size());

        // after a refresh the list starts again from the first page, and paging again adds each member once
        pullToRefresh(tab);
        // A refresh must drop back to exactly the first page of ten rather than add to the old
        // list.
        Start.idleUntil(() -> !tab.refreshLayout.isRefreshing() && tab.presenter.members.size() == 10, 10000);
        assertEquals(10, tab.presenter.members.size());
        scrollToTheEnd(tab);
        // A further second of idling gives any late page time to arrive, so a repeat it brings
        // would show in the counts below.
        Start.idleUntil(() -> false, 1000);
        Set<String> distinct = new HashSet<>(memberLids(tab));
        assertEquals(total, distinct.size());
        assertEquals(total, tab.presenter.members.size());
    }

    @Test
    public void aServerErrorOnTheStudentCheckShowsTheErrorViewAndItsButtonLoadsAgain() throws Exception {
        formalStudent("13900000250");
        // Only the next call to the student info endpoint fails with 503. The retry after the
        // button press succeeds.
        Backend.start().failNext("v2/user/student/info", 503);
        ClassFragmentV2 tab = openTab();
        Start.idleUntil(() -> tab.serverErrorView.getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.VISIBLE, tab.serverErrorView.getVisibility());
        assertFalse(tab.refreshLayout.isRefreshing());
        Start.screenshot(tab.getActivity(), "target/class-server-error.png");

        tab.serverErrorView.findViewById(R.id.tv_error_click).performClick();
        Start.idleUntil(() -> tab.recyclerView.getVisibility() == View.VISIBLE && tab.recyclerView.getChildCount() > 5, 10000);
        assertEquals(View.GONE, tab.serverErrorView.getVisibility());
        assertEquals(5, tab.presenter.classItems.size());
    }

    @Test
    public void aMemberOpensTheirDetailWithTheFeedWhereALessonOpensItsReplayAndARepeatPlaysItsRecording() throws Exception {
        formalStudent("13900000251");
        ClassFragmentV2 tab = loadedTab();
        // The member's row sits after the class items, at the class item count plus the member's
        // index.
        int lucy = memberLids(tab).indexOf("stu-1002");
        assertTrue(lucy >= 0);
        View member = row(tab.recyclerView, tab.presenter.classItems.size() + lucy);
        (lucy == 0 ? member.findViewById(R.id.rela_info) : member).performClick();

        ClassStudentDetailActivity detail = open(awaitStarted(), ClassStudentDetailActivity_.class);
        Start.idleUntil(() -> detail.dataLoaded, 10000);
        assertEquals("stu-1002", detail.studentId);
        assertEquals("Lucy", text(detail.recyclerView.findViewById(R.id.english_name)));
        assertEquals("2015-09-12", text(detail.recyclerView.findViewById(R.id.birthday_year)));
        assertEquals(View.VISIBLE, detail.recyclerView.findViewById(R.id.iv_logo).getVisibility());
        assertEquals(3, detail.headerWrapper.getData().size());
        Start.screenshot(detail, "target/class-student-detail.png");

        // newest first: two repeats, then the lesson
        row(detail.recyclerView, 3).findViewById(R.id.rela_lesson).performClick();
        Intent replay = awaitStarted();
        assertEquals(RecoverDetailActivity_.class.getName(), replay.getComponent().getClassName());
        assertEquals("lesson-6006", replay.getStringExtra("lessonLid"));

        String sound = "http://rc.kidsclass.example/fs/audio/stu-1002/red.mp3";
        // Registering a 1500 ms clip for the first recording lets the shadow player prepare and
        // start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(detail, Uri.parse(sound)), new ShadowMediaPlayer.MediaInfo(1500, 0));
        View repeat = row(detail.recyclerView, 1);
        assertEquals("92", text(repeat.findViewById(R.id.repeat_score_textview)));
        repeat.findViewById(R.id.repeat_play_ibtn).performClick();
        Start.idleUntil(() -> detail.mediaPlayer != null && detail.mediaPlayer.isPlaying(), 5000);
        assertTrue(detail.mediaPlayer.isPlaying());

        // the next repeat's recording cannot be opened: the playing clip is released, and that button shows idle again
        MediaPlayer first = detail.mediaPlayer;
        String missing = "http://rc.kidsclass.example/fs/audio/stu-1002/nice.mp3";
        // This data source throws an IOException when it is set, so the second recording fails to
        // open.
        ShadowMediaPlayer.addException(DataSource.toDataSource(detail, Uri.parse(missing)), new IOException("not found"));
        ImageButton next = row(detail.recyclerView, 2).findViewById(R.id.repeat_play_ibtn);
        next.performClick();
        // The failed button is back to the idle icon once its drawable comes from icon_voice3.
        Start.idleUntil(() -> Shadows.shadowOf(next.getDrawable()).getCreatedFromResId() == R.mipmap.icon_voice3, 5000);
        assertEquals(R.mipmap.icon_voice3, Shadows.shadowOf(next.getDrawable()).getCreatedFromResId());
        // The first player reaching END shows it was released when the second clip was tried.
        assertEquals(ShadowMediaPlayer.State.END, Shadows.shadowOf(first).getState());
    }

    @Test
    public void eachTeacherTypeListsItsTeachersAForeignOneOpensWithTheirLessonsAChineseOneCopiesTheWechatId() throws Exception {
        formalStudent("13900000252");
        ClassFragmentV2 tab = loadedTab();
        // Class item type 3 opens the teacher list with teacherType 1, and type 4, further down,
        // opens it with teacherType 2.
        classItem(tab, 3).performClick();
        TeacherClassifyListActivity foreign = open(awaitStarted(), TeacherClassifyListActivity_.class);
        Start.idleUntil(() -> foreign.adapter.getData().size() > 0, 10000);
        assertEquals(1, foreign.teacherType);
        assertEquals(1, foreign.adapter.getData().size());
        assertEquals("Mr Brown", foreign.adapter.getData().get(0).getUser_name());
        Start.screenshot(foreign, "target/class-teachers.png");

        row(foreign.recyclerView, 0).performClick();
        TeacherDetailActivity teacher = open(awaitStarted(), TeacherDetailActivity_.class);
        // Both the lesson list and the name are awaited, since they arrive by separate loads.
        Start.idleUntil(() -> teacher.lessonAdapter.getData().size() > 0 && text(teacher.nameView).length() > 0, 10000);
        assertEquals("tea-2002", teacher.userLid);
        assertEquals("Mr Brown", text(teacher.nameView));
        assertEquals("UK", text(teacher.nationalityView));
        // At most ten lessons are shown for the teacher.
        assertTrue(teacher.lessonAdapter.getData().size() <= 10);
        Start.screenshot(teacher, "target/class-teacher-detail.png");

        classItem(tab, 4).performClick();
        TeacherClassifyListActivity chinese = open(awaitStarted(), TeacherClassifyListActivity_.class);
        Start.idleUntil(() -> chinese.adapter.getData().size() > 0, 10000);
        assertEquals(2, chinese.teacherType);
        View row = row(chinese.recyclerView, 0);
        // The row shows the id with a label prefix, but tapping it copies only the bare id and
        // opens a dialog.
        assertEquals("微信：msli_class01", text(row.findViewById(R.id.tv_wechat)));
        row.performClick();
        ClipboardManager clipboard = (ClipboardManager) chinese.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("msli_class01", clipboard.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Start.screenshot(chinese, "target/class-wechat-copied.png");
    }

    @Test
    public void aHomeworksResultsOpenAndAResultsVideoPlaysOnThePlayer() throws Exception {
        formalStudent("13900000253");
        ClassFragmentV2 tab = loadedTab();
        classItem(tab, 5).performClick();
        Activity list = open(awaitStarted(), HomeworkListActivity_.class);
        RecyclerView homework = (RecyclerView) list.findViewById(R.id.recy_homework);
        // Exactly two homework rows must be laid out before the list is read.
        Start.idleUntil(() -> homework.getAdapter() != null && homework.getChildCount() == 2, 10000);
        Start.screenshot(list, "target/class-homework-list.png");
        // newest first: Unit 2, then Unit 1
        assertEquals("Unit 1 自我介绍视频", text(row(homework, 1).findViewById(R.id.tv_title)));
        row(homework, 1).performClick();

        Intent started = awaitStarted();
        assertEquals("hw-8101", started.getStringExtra("homeworkLid"));
        Activity detail = open(started, HomeworkDetailActivity_.class);
        RecyclerView results = (RecyclerView) detail.findViewById(R.id.recy_result);
        Start.idleUntil(() -> results.getAdapter() != null && results.getChildCount() > 0, 10000);
        // The homework has three results, with the newest first.
        assertEquals(3, results.getAdapter().getItemCount());
        View newest = row(results, 0);
        assertEquals("Tom", text(newest.findViewById(R.id.tv_name)));
        Start.screenshot(detail, "target/class-homework-results.png");
        newest.findViewById(R.id.sdv_cover).performClick();

        started = awaitStarted();
        assertEquals("http://rc.kidsclass.example/fs/homework/hw-8101/stu-1001.mp4?duration=20", started.getStringExtra("videoUrl"));
        Activity video = open(started, HomeworkVideoActivity_.class);
        // The player is reached by reflection through the screen's presenter, because neither
        // field is exposed.
        TXLivePlayer player = ReflectionHelpers.getField(ReflectionHelpers.getField(video, "presenter"), "player");
        // Up to 5 seconds are allowed for the player to start the result's video.
        Start.idleUntil(player::isPlaying, 5000);
        assertTrue(player.isPlaying());
    }
}
