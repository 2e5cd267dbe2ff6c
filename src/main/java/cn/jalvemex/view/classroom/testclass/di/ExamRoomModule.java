/*
 * Supplies the exam-room activity and its ClassroomPanel, choosing a live or playback panel by the
 * type given at construction. The constructor creates one ClassroomAvService, one
 * QuizSpeechPresenter and one PlaybackPlayer per module, so every panel this module builds shares
 * them.
 */
package cn.jalvemex.view.classroom.testclass.di;

import cn.jalvemex.model.net.FsApiService;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.qcloud.avroom.ClassroomAvService;
import cn.jalvemex.qcloud.avroom.PlaybackPlayer;
import cn.jalvemex.view.classroom.testclass.ClassroomPanel;
import cn.jalvemex.view.classroom.testclass.ExamRoomActivity;
import cn.jalvemex.view.classroom.testclass.ExamRoomPlaybackPresenter;
import cn.jalvemex.view.classroom.testclass.LessonInfo;
import cn.jalvemex.view.classroom.testclass.LiveController;
import cn.jalvemex.view.classroom.testclass.QuizSpeechPresenter;

public class ExamRoomModule {
  private ExamRoomActivity activity;
  private ClassroomAvService avService;
  private LessonInfo lessonInfo;
  private QuizSpeechPresenter quizSpeechPresenter;
  private int type;
  private PlaybackPlayer playbackPlayer;

  public ExamRoomModule(ExamRoomActivity activity, LessonInfo lessonInfo, int type) {
    this.activity = activity;
    avService = new ClassroomAvService();
    this.lessonInfo = lessonInfo;
    // Lesson types 3 and 4 put the quiz presenter in TEST mode and any other type in NORMAL; for
    // example, type 4 gives TEST and type 2 gives NORMAL. lessonInfo must not be null here.
    quizSpeechPresenter =
        new QuizSpeechPresenter(
            (lessonInfo.getLessonType() == 3 || lessonInfo.getLessonType() == 4) ? QuizSpeechPresenter.QuizMode.TEST
                : QuizSpeechPresenter.QuizMode.NORMAL);
    this.type = type;
    playbackPlayer = new PlaybackPlayer();
  }

  /**
   * 注入用于初始化ClassRoom的组件
   */
  ClassroomPanel provideClassroomPanel(
      XlhService xlhService,
      FsApiService fsApiService
  ) {
    // A type of 1 yields a LiveController with the AV service. Any other value, such as 2, yields
    // an ExamRoomPlaybackPresenter with the playback player and no FsApiService.
    return type == 1 ? new LiveController(
        activity,
        xlhService,
        fsApiService,
        avService,
        lessonInfo,
        quizSpeechPresenter
    ) : new ExamRoomPlaybackPresenter(activity, xlhService, lessonInfo, quizSpeechPresenter, playbackPlayer);
  }

  ExamRoomActivity provideActivity() {
    return activity;
  }
}
