/*
 * Stands in for the XlhService network interface inside the app process, so screens can run on
 * canned data instead of HTTP. Six methods build a response object in code, set status code 200
 * and a fixed status text, and attach hard-coded list or item data. Each then hands that object to
 * the BehaviorDelegate given to the constructor, and calls the same interface method on the
 * delegate's proxy, which returns it wrapped in the Observable the interface declares. Every other
 * method returns null directly and never touches the delegate. The delegate must be supplied at
 * construction, before any mocked method is called.
 */
package cn.jalvemex.model.net;

import android.support.v4.util.ArrayMap;

import cn.jalvemex.model.bean.CreditsCommodity;
import cn.jalvemex.model.bean.TopicLevel;
import cn.jalvemex.model.bean.commdity.VipCommodity;
import cn.jalvemex.model.bean.topiccourse.TopicCourse;
import cn.jalvemex.model.bean.xml.LetterXml;
import cn.jalvemex.model.net.response.AdvertisementRespMsg;
import cn.jalvemex.model.net.response.AgeListRespMsg;
import cn.jalvemex.model.net.response.AlipayRespMsg;
import cn.jalvemex.model.net.response.AnswerSubmitRespMsg;
import cn.jalvemex.model.net.response.AppConfigRespMsg;
import cn.jalvemex.model.net.response.AwardLessonRespMsg;
import cn.jalvemex.model.net.response.BaseRespMsg;
import cn.jalvemex.model.net.response.BookImgListRespMsg;
import cn.jalvemex.model.net.response.CardGroupDetailRespMsg;
import cn.jalvemex.model.net.response.CardGroupRespMsg;
import cn.jalvemex.model.net.response.CheckPayInfoRespMsg;
import cn.jalvemex.model.net.response.ClassItemListRespMsg;
import cn.jalvemex.model.net.response.ClassMemberListRespMsg;
import cn.jalvemex.model.net.response.CommdityInLessonRespMsg;
import cn.jalvemex.model.net.response.CommodityVipRespMsg;
import cn.jalvemex.model.net.response.CosSignRespMsg;
import cn.jalvemex.model.net.response.CourseBuyListRespMsg;
import cn.jalvemex.model.net.response.CourseDiscountRespMsg;
import cn.jalvemex.model.net.response.CourseForGradeListRespMsg;
import cn.jalvemex.model.net.response.CourseListRespMsg;
import cn.jalvemex.model.net.response.CourseOpenInfoRespMsg;
import cn.jalvemex.model.net.response.CreditsCommodityDetailRespMsg;
import cn.jalvemex.model.net.response.CreditsCommodityListRespMsg;
import cn.jalvemex.model.net.response.DiscountCardListRespMsg;
import cn.jalvemex.model.net.response.EnterLessonRespMsg;
import cn.jalvemex.model.net.response.EnterPreviousRespMsg;
import cn.jalvemex.model.net.response.EnterRoomRespMsg;
import cn.jalvemex.model.net.response.ExpressAddressListRespMsg;
import cn.jalvemex.model.net.response.GaveStarsRespMsg;
import cn.jalvemex.model.net.response.GetExamStuListRespMsg;
import cn.jalvemex.model.net.response.GetNeedCheckRespMsg;
import cn.jalvemex.model.net.response.GetTryRespMsg;
import cn.jalvemex.model.net.response.GradeLevelsRespMsg;
import cn.jalvemex.model.net.response.HomeworkListRespMsg;
import cn.jalvemex.model.net.response.HomeworkResultListRespMsg;
import cn.jalvemex.model.net.response.LessonDetailRespMsg;
import cn.jalvemex.model.net.response.LessonProcessRespMsg;
import cn.jalvemex.model.net.response.LessonScheduleRespMsg;
import cn.jalvemex.model.net.response.LessonUserStatusRespMsg;
import cn.jalvemex.model.net.response.LevelAndDuanInfoRespMsg;
import cn.jalvemex.model.net.response.LoginRespMsg;
import cn.jalvemex.model.net.response.MessageRespMsg;
import cn.jalvemex.model.net.response.MobileCodeRespMsg;
import cn.jalvemex.model.net.response.NetWorkUserIpRespMsg;
import cn.jalvemex.model.net.response.OpenRedPackageRespMsg;
import cn.jalvemex.model.net.response.PayMonthlyExamOrderRespMsg;
import cn.jalvemex.model.net.response.PeriodPayResultRespMsg;
import cn.jalvemex.model.net.response.ProfileInfoRespMsg;
import cn.jalvemex.model.net.response.QuizListRespMsg;
import cn.jalvemex.model.net.response.QuizResultRespMsg;
import cn.jalvemex.model.net.response.RecentLessonRespMsg;
import cn.jalvemex.model.net.response.RecoverCategoryRespMsg;
import cn.jalvemex.model.net.response.RecoverLessonsRespMsg;
import cn.jalvemex.model.net.response.ReferralInfoRespMsg;
import cn.jalvemex.model.net.response.ReportListRespMsg;
import cn.jalvemex.model.net.response.SaveProfileRespMsg;
import cn.jalvemex.model.net.response.ServerTimeRespMsg;
import cn.jalvemex.model.net.response.ShareInfoRespMsg;
import cn.jalvemex.model.net.response.StarListRespMsg;
import cn.jalvemex.model.net.response.StuAnswerProcessRespMsg;
import cn.jalvemex.model.net.response.StudentDynamicListRespMsg;
import cn.jalvemex.model.net.response.StudentEnterRoomRespMsg;
import cn.jalvemex.model.net.response.StudentInfoRespMsg;
import cn.jalvemex.model.net.response.StudentLoginRespMsg;
import cn.jalvemex.model.net.response.StudentTryStatusRespMsg;
import cn.jalvemex.model.net.response.StudyPlanRespMsg;
import cn.jalvemex.model.net.response.TeacherDetailRespMsg;
import cn.jalvemex.model.net.response.TeacherInfoRespMsg;
import cn.jalvemex.model.net.response.TeacherLessonListRespMsg;
import cn.jalvemex.model.net.response.TopicCourseInfoRespMsg;
import cn.jalvemex.model.net.response.TopicCourseListRespMsg;
import cn.jalvemex.model.net.response.TopicCourseStudentBuyListRespMsg;
import cn.jalvemex.model.net.response.TopicLevelListRespMsg;
import cn.jalvemex.model.net.response.UnitListRespMsg;
import cn.jalvemex.model.net.response.UpdateImageRespMsg;
import cn.jalvemex.model.net.response.UpdateLogRespMsg;
import cn.jalvemex.model.net.response.UserLessonsRespMsg;
import cn.jalvemex.model.net.response.UserLevelIntroRespMsg;
import cn.jalvemex.model.net.response.UserPointRespMsg;
import cn.jalvemex.model.net.response.UserSigRespMsg;
import cn.jalvemex.model.net.response.UserSignRespMsg;
import cn.jalvemex.model.net.response.VideoGetRespMsg;
import cn.jalvemex.model.net.response.VideoMultiGetRespMsg;
import cn.jalvemex.model.net.response.VideoTimepointListRespMsg;
import cn.jalvemex.model.net.response.VipInfoRespMsg;
import cn.jalvemex.model.net.response.WechatPayRespMsg;
import cn.jalvemex.model.net.response.WeekReportListRespMsg;
import cn.jalvemex.model.net.response.WeekUnreadRespMsg;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.Header;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;
import retrofit2.mock.BehaviorDelegate;

import rx.Observable;

/**
 * Implements every XlhService method, so an instance can be used wherever the interface is
 * expected. Only the methods that go through mDelegate produce a usable stream. Callers of the
 * rest receive null instead of an Observable or a Call.
 */
public class FsMockService implements XlhService {
  
  /**
   * Source of every mocked reply. returningResponse(resp) yields a proxy of XlhService whose
   * methods emit resp, subject to the delay and failure settings of the network behavior the
   * delegate was built with. Assigned only in the constructor and read by the six mocking methods.
   */
  private BehaviorDelegate<XlhService> mDelegate;
  /**
   * Stores the delegate exactly as given, with no null check. A null argument therefore only shows
   * up when a mocking method calls returningResponse on the field.
   */
  public FsMockService(BehaviorDelegate<XlhService> service) {
    this.mDelegate = service;
  }
  
  /**
   * Returns null rather than a Call, so no mock reply exists for this uid-based login. The
   * username and pwd overload further down behaves the same way.
   */
  @Override
  public Call<LoginRespMsg> login(@Query("uid") String uid) {
    return null;
  }
  
  /**
   * Room entry and exit take the room id and user id as query values. Both return null here, and
   * the arguments are never read.
   */
  @Override
  public Call<EnterRoomRespMsg> enterRoom(@Query("room_id") String roomId,
      @Query("uid") String studentUserID) {
    return null;
  }
  
  @Override
  public Call<BaseRespMsg> exitRoom(@Query("room_id") String roomId,
      @Query("uid") String uid) {
    return null;
  }
  
  /**
   * The student-side room entry adds enter_key and type to the uid. Like its teacher-side sibling
   * above, it returns null.
   */
  @Override
  public Call<StudentEnterRoomRespMsg> enterRoomByStudent(@Query("enter_key") String enterKey,
      @Query("uid") String uid,
      @Query("type") String type) {
    return null;
  }
  
  /**
   * Second login overload, told apart from the uid version by its two String parameters. It also
   * returns null, so neither login path is mocked.
   */
  @Override
  public Call<StudentLoginRespMsg> login(@Query("username") String username,
      @Query("pwd") String pwd) {
    return null;
  }
  
  /**
   * Call form of the user-signature request. The Observable form loadUserSig below takes the same
   * header, and both return null.
   */
  @Override
  public Call<UserSigRespMsg> getUserSig(@Header("usertoken") String usertoken) {
    return null;
  }
  
  @Override
  public Observable<UserSigRespMsg> loadUserSig(@Header("usertoken") String usertoken) {
    return null;
  }
  
  /**
   * Call form of the lesson schedule, taking only the token. The paged Observable overload later
   * in the class is not mocked either.
   */
  @Override
  public Call<LessonScheduleRespMsg> getLessonSchedule(@Header("usertoken") String usertoken) {
    return null;
  }
  
  /**
   * Shares the header and lesson_lid shape with enterClassroom further down, but returns a Call
   * instead of an Observable. Both return null.
   */
  @Override
  public Call<EnterLessonRespMsg> enterLesson(@Header("usertoken") String usertoken,
      @Query("lesson_lid") String lessonId) {
    return null;
  }
  
  /**
   * Book image lookup keyed by two ids. It returns null, and the ids are never used.
   */
  @Override
  public Call<BookImgListRespMsg> getBookImageInfo(@Header("usertoken") String usertoken,
      @Query("book_lid") String book_lid,
      @Query("book_img_lid") String book_img_lid) {
    return null;
  }
  
  /**
   * Teacher lookup by lid. It returns null; getTeacherDetail later returns a different response
   * type and is also unmocked.
   */
  @Override
  public Call<TeacherInfoRespMsg> getTeacherInfo(@Header("usertoken") String usertoken,
      @Query("lid") String teacherId) {
    return null;
  }
  
  /**
   * The token is received in a parameter named uid but bound to the usertoken header. The method
   * returns null regardless.
   */
  @Override
  public Call<LessonProcessRespMsg> getLessonProcess(@Header("usertoken") String uid,
      @Query("student_lid") String studentId,
      @Query("book_lid") String book_lid) {
    return null;
  }
  
  /**
   * Mobile code request for the code-based login flow. It returns null, so the two loginRx
   * overloads below have no mocked code to pair with.
   */
  @Override
  public Observable<MobileCodeRespMsg> getMobileCodeRx(@Query("mobile") String mobile) {
    return null;
  }
  
  /**
   * Two loginRx overloads exist: this one with mobile and code, and the next with device_token
   * added. Neither is mocked.
   */
  @Override
  public Observable<StudentLoginRespMsg> loginRx(@Query("mobile") String mobile,
      @Query("code") String code) {
    return null;
  }
  
  @Override
  public Observable<StudentLoginRespMsg> loginRx(@Query("mobile") String mobile,
      @Query("code") String code,
      @Query("device_token") String device_token) {
    return null;
  }
  
  /**
   * saveProfile and saveProfileInfo take the same header plus field map. Both return null, and the
   * map contents are never read.
   */
  @Override
  public Observable<SaveProfileRespMsg> saveProfile(@Header("usertoken") String usertoken,
      @FieldMap Map<String, String> params) {
    return null;
  }
  @Override
  public Observable<SaveProfileRespMsg> saveProfileInfo(@Header("usertoken") String usertoken, @FieldMap Map<String, String> params) {
    return null;
  }
  
  /**
   * The RequestBody part is never read, and null is returned. uploadAudio below is the same apart
   * from the part name.
   */
  @Override
  public Observable<UpdateImageRespMsg> uploadImage(@Part("upload_file\"; filename=\"image.jpeg") RequestBody part) {
    return null;
  }
  
  @Override
  public Observable<UpdateImageRespMsg> uploadAudio(@Part("upload_file\"; filename=\"audio.mp3") RequestBody part) {
    return null;
  }
  
  /**
   * Observable overload of getLessonSchedule that takes page and page_size as Strings, not ints.
   * It returns null like the Call form above.
   */
  @Override
  public Observable<LessonScheduleRespMsg> getLessonSchedule(@Header("usertoken") String usertoken,
      @Field("page") String page,
      @Field("page_size") String size) {
    return null;
  }
  
  /**
   * The V1 and unversioned student-info methods share a signature. Both return null, so switching
   * between them changes nothing in this class.
   */
  @Override
  public Observable<StudentInfoRespMsg> loadUserStudentInfoV1(@Header("usertoken") String usertoken,
      @Query("lid") String lid) {
    return null;
  }
  
  @Override
  public Observable<StudentInfoRespMsg> loadUserStudentInfo(@Header("usertoken") String usertoken,
      @Query("lid") String lid) {
    return null;
  }
  
  /**
   * Purchased-course list keyed by stu_lid. It returns null, and the argument is unused.
   */
  @Override
  public Observable<CourseBuyListRespMsg> loadCourseListForStudentBuy(@Header("usertoken") String usertoken,
      @Field("stu_lid") String stuLid) {
    return null;
  }
  
  /**
   * grade is a boxed Integer, so callers may pass null. It is never read, because the method
   * returns null.
   */
  @Override
  public Observable<CourseForGradeListRespMsg> loadCourseListForGrade(@Header("usertoken") String usertoken, @Field("grade") Integer grade) {
    return null;
  }
  
  /**
   * Observable twin of enterLesson with the same parameters. It also returns null.
   */
  @Override
  public Observable<EnterLessonRespMsg> enterClassroom(@Header("usertoken") String usertoken,
      @Query("lesson_lid") String lessonId) {
    return null;
  }
  
  /**
   * lessonType is a primitive int, so a caller cannot pass null for it. The method returns null
   * without reading any argument.
   */
  @Override
  public Observable<QuizListRespMsg> loadQuizList(@Header("usertoken") String usertoken,
      @Query("courseware_lid") String lid,
      @Query("lesson_lid") String roomId,
      @Query("lesson_type") int lessonType) {
    return null;
  }
  
  /**
   * First of three submitAnswer overloads, sending the answer as a query string. None of the three
   * is mocked, so every quiz submission path receives null.
   */
  @Override
  public Observable<AnswerSubmitRespMsg> submitAnswer(@Header("usertoken") String usertoken,
      @Query("quiz_id") String quiz_id,
      @Query("lesson_lid") String lesson_lid,
      @Query("answer") String answer) {
    return null;
  }
  
  /**
   * submitSound returns a quiz-list response, not a submit response. It returns null here.
   */
  @Override
  public Observable<QuizListRespMsg> submitSound(@Header("usertoken") String usertoken,
      @Query("lesson_id") String lessonId,
      @Query("quiz_id") String quizId,
      @Query("uid") String uid,
      @Query("sound") String sound) {
    return null;
  }
  
  /**
   * Widest submitAnswer overload, carrying scores as doubles along with sound data and a
   * calculation id. Its primitive parameters rule out null for those values.
   */
  @Override
  public Observable<AnswerSubmitRespMsg> submitAnswer(@Header("usertoken") String usertoken,
      @Query("quiz_id") String quiz_id,
      @Query("lesson_lid") String lesson_lid,
      @Query("score") double score,
      @Query("sound") String sound,
      @Query("sound_return_result") String sound_return_result,
      @Query("usertext") String usertext,
      @Query("origin_score") double originScore,
      @Query("score_calculate_id") int score_calculate_id) {
    return null;
  }
  
  /**
   * Smallest submitAnswer overload, with only quiz and lesson ids as form fields. It also returns
   * null.
   */
  @Override
  public Observable<AnswerSubmitRespMsg> submitAnswer(@Header("usertoken") String usertoken,
      @Field("quiz_id") String quiz_id,
      @Field("lesson_lid") String lesson_lid) {
    return null;
  }
  
  /**
   * Quiz result lookup. The token parameter is named session, but it is bound to the usertoken
   * header.
   */
  @Override
  public Observable<QuizResultRespMsg> loadQuizResult(@Header("usertoken") String session,
      @Query("quiz_id") String quiz_id,
      @Query("lesson_lid") String lesson_lid) {
    return null;
  }
  
  /**
   * Sends the token as a form field named usertoken instead of as a header, unlike most methods
   * here. It returns null.
   */
  @Override
  public Observable<BaseRespMsg> buyClass(
      @Field("course_lid") String course_id,
      @Field("stu_lid") String stu_lid,
      @Field("usertoken") String session) {
    return null;
  }
  
  /**
   * checkPayInfo passes the token as a field. checkCommodityVipOrder below passes it as a header.
   * Both return null.
   */
  @Override
  public Observable<CheckPayInfoRespMsg> checkPayInfo(@Field("usertoken") String userToken,
      @Field("commodity_lid") String commodity_lid) {
    return null;
  }

  @Override
  public Observable<CheckPayInfoRespMsg> checkCommodityVipOrder(@Header("usertoken") String userToken, @Field("commodity_lid") String commodity_lid, @Field("user_lid") String user_lid,
                                                         @Field("lesson_lid") String lesson_lid) {
    return null;
  }
  
  /**
   * Discount cards with paging and a validity flag, all primitives except the commodity id. It
   * returns null.
   */
  @Override
  public Observable<DiscountCardListRespMsg> getCurrentDiscountCardList(@Header("usertoken") String userToken,
      @Query("page") int page,
      @Query("page_size") int pageSize,
      @Query("is_valid") boolean isValid,
      @Query("commodity_lid") String commodity_lid) {
    return null;
  }
  
  /**
   * Balance payment taking only token and commodity id as fields. It returns null.
   */
  @Override
  public Observable<BaseRespMsg> balancePay(@Field("usertoken") String userToken,
      @Field("commodity_lid") String commodity_lid) {
    return null;
  }

  /**
   * The two pay methods share one parameter list; the boxed Boolean and Integer arguments accept
   * null. Both methods return null without reading anything.
   */
  @Override
  public Observable<AlipayRespMsg> alipay(@Field("usertoken") String userToken, @Field("commodity_lid") String commodity_lid,
                                   @Field("is_limit_pay") Boolean isLimitPay,
                @Field("coupon_lid") String coupon_lid, @Field("coupon_money") Integer coupon_money, @Field("lesson_lid") String lesson_lid) {
    return null;
  }
  
  @Override
  public Observable<WechatPayRespMsg> wechatPay(@Field("usertoken") String userToken, @Field("commodity_lid") String commodity_lid,
                                         @Field("is_limit_pay") Boolean isLimitPay,
                                         @Field("coupon_lid") String coupon_lid, @Field("coupon_money") Integer coupon_money, @Field("lesson_lid") String lesson_lid) {
    return null;
  }
  
  /**
   * Payment result checks pass the token as a query value. Both check methods return the VIP info
   * type and return null here.
   */
  @Override
  public Observable<VipInfoRespMsg> checkAliPayResult(@Query("usertoken") String userToken,
      @Query("order_lid") String order_lid) {
    return null;
  }
  
  @Override
  public Observable<VipInfoRespMsg> checkWechatPayResult(@Query("usertoken") String userToken,
      @Query("order_lid") String order_lid) {
    return null;
  }
  
  /**
   * Period payment start and result check come in pairs, one pair per payment service, all four
   * keyed by the header token. All of them return null.
   */
  @Override
  public Observable<WechatPayRespMsg> periodWechatPay(@Header("usertoken") String userToken, @Query("commodity_lid") String commodityLid) {
    return null;
  }
  
  @Override
  public Observable<PeriodPayResultRespMsg> checkPeriodWechatResult(@Header("usertoken") String userToken, @Query("order_lid") String orderLid) {
    return null;
  }
  
  @Override
  public Observable<AlipayRespMsg> periodAlipay(@Header("usertoken") String userToken, @Query("commodity_lid") String commodityLid) {
    return null;
  }
  
  @Override
  public Observable<PeriodPayResultRespMsg> checkPeriodAlipayResult(@Header("usertoken") String userToken, @Query("order_lid") String orderLid) {
    return null;
  }

  /**
   * commitLog takes a plain Map as query values. commitLogV2 takes an ArrayMap as form fields.
   * Neither is mocked.
   */
  @Override
  public Observable<BaseRespMsg> commitLog(@QueryMap Map<String, String> params) {
    return null;
  }

  /**
   * The ArrayMap type ties this overload to the Android support library. The map is never read
   * here.
   */
  @Override
  public Observable<BaseRespMsg> commitLogV2(@FieldMap ArrayMap<String, String> params) {
    return null;
  }
  
  /**
   * Trial-status lookup with only the token. It returns null.
   */
  @Override
  public Observable<StudentTryStatusRespMsg> getStudentTrystatus(@Header("usertoken") String usertoken) {
    return null;
  }
  
  /**
   * Course discount and course open-info lookups, each keyed by a course id. Both return null.
   */
  @Override
  public Observable<CourseDiscountRespMsg> loadCourseDiscount(@Header("usertoken") String usertoken,
      @Query("course_lid") String courseLid) {
    return null;
  }
  
  @Override
  public Observable<CourseOpenInfoRespMsg> queryCourseOpenInfo(@Header("usertoken") String usertoken,
      @Query("course_lid") String courseId) {
    return null;
  }
  
  /**
   * Full course list taking only the token. It returns null.
   */
  @Override
  public Observable<CourseListRespMsg> loadCourseList(@Header("usertoken") String usertoken) {
    return null;
  }
  
  /**
   * Opening a trial listen and switching between an old and a new course are both unmocked and
   * return null.
   */
  @Override
  public Observable<GetTryRespMsg> openCourseListen(@Header("usertoken") String usertoken,
      @Field("course_lid") String course_lid) {
    return null;
  }
  
  @Override
  public Observable<BaseRespMsg> switchCourse(@Header("usertoken") String usertoken,
      @Field("course_old_lid") String course_old_lid,
      @Field("course_new_lid") String course_new_lid) {
    return null;
  }
  
  /**
   * The device methods (register, bind, unbind) differ only in whether the token header is
   * present. All three return null.
   */
  @Override
  public Observable<BaseRespMsg> regDevice(@Query("device_token") String
      device_token) {
    return null;
  }
  
  @Override
  public Observable<BaseRespMsg> bindDevice(@Header("usertoken") String usertoken,
      @Query("device_token") String
          device_token) {
    return null;
  }
  
  @Override
  public Observable<BaseRespMsg> unbindDevice(@Header("usertoken") String usertoken,
      @Query("device_token") String
          device_token) {
    return null;
  }
  
  /**
   * Star list paged by String page values. It returns null, and gaveStars below also returns null.
   */
  @Override
  public Observable<StarListRespMsg> getStarList(@Header("usertoken") String usertoken,
      @Field("lesson_lid") String
          lesson_lid,
      @Field("page") String
          page,
      @Field("page_size") String
          page_size) {
    return null;
  }
  
  @Override
  public Observable<GaveStarsRespMsg> gaveStars(@Header("usertoken") String usertoken,
      @Query("lesson_lid") String
          lesson_lid) {
    return null;
  }
  
  /**
   * Mocked. It returns the same five grade levels on every call, whatever usertoken holds. Only
   * this single-argument overload goes through the delegate.
   */
  @Override
  public Observable<TopicLevelListRespMsg> loadTopicLevelList(@Header("usertoken") String usertoken) {
    // The response and list are built fresh on each call, so a subscriber that modifies an emitted
    // object does not change later emissions.
    TopicLevelListRespMsg resp = new TopicLevelListRespMsg();
    ArrayList<TopicLevel> levelList = new ArrayList<>();
    // Five levels are added with ids 1 through 5, each with a title, a description and an image
    // URL. They come out in the order they are added.
    levelList.add(new TopicLevel(1, "一年级课程", "适合一年级学生",
        "http://ww1.sinaimg.cn/large/6317db58jw1f4lqntossmj20e804it94.jpg"));
    levelList.add(new TopicLevel(2, "二年级课程", "适合二年级学生",
        "http://ww1.sinaimg.cn/large/6317db58jw1f4lqoflnfrj20e804it94.jpg"));
    levelList.add(new TopicLevel(3, "三年级课程", "适合三年级学生",
        "http://ww1.sinaimg.cn/large/6317db58jw1f4lqov0h2gj20e804iq3v.jpg"));
    levelList.add(new TopicLevel(4, "四年级课程", "适合四年级学生",
        "http://ww3.sinaimg.cn/large/6317db58jw1f4lqp5m13uj20e804imxr.jpg"));
    levelList.add(new TopicLevel(5, "五年级课程", "适合五年级学生",
        "http://ww1.sinaimg.cn/large/6317db58jw1f4lqsht7cmj20e804it94.jpg"));
    // A status code of 200 lets consumers that branch on the code treat this reply as a success.
    // The status text is a fixed string.
    resp.setStatusCode(200);
    resp.setStatusText("伪数据获取成功");
    // The list passes through the response's own getDataInstance before setData. The emitted data
    // therefore has whatever shape that method builds from the list.
    resp.setData(resp.getDataInstance(levelList));
    // The same interface method must be called on the proxy, because the proxy uses that method's
    // declared return type to adapt resp into an Observable of TopicLevelListRespMsg. The
    // forwarded usertoken does not change the fixed reply.
    return mDelegate.returningResponse(resp).loadTopicLevelList(usertoken);
  }

  /**
   * Overload with is_interview. It returns null, so a caller that passes isInterview gets no
   * stream, even though the one-argument form is mocked.
   */
  @Override
  public Observable<TopicLevelListRespMsg> loadTopicLevelList(@Header("usertoken") String usertoken, @Query("is_interview") Boolean isInterview) {
    return null;
  }

  /**
   * getRecommend and getScheduleList share the level-plus-String-paging shape and the schedule
   * response type. Both return null.
   */
  @Override
  public Observable<LessonScheduleRespMsg> getRecommend(@Header("usertoken") String usertoken,
                                                 @Query("level") int level,
                                                 @Query("page") String page, @Query("page_size") String size) {
    return null;
  }

  @Override
  public Observable<LessonScheduleRespMsg> getScheduleList(@Header("usertoken") String usertoken,
                                                    @Query("level") int level,
                                                    @Query("page") String page, @Query("page_size") String size) {
    return null;
  }
  
  /**
   * Mocked. It emits six VIP commodities, each made from a duration text and a price text, on
   * every call and for any token.
   */
  @Override
  public Observable<CommodityVipRespMsg> loadCommdityVipList(@Header("usertoken") String usertoken) {
    CommodityVipRespMsg resp = new CommodityVipRespMsg();
    ArrayList<VipCommodity> commoditylist = new ArrayList<>();
    // Entries are emitted in the order they are added: 30, 90, 365 and 1 day, then two 3-day
    // items. The list is not sorted.
    commoditylist.add(new VipCommodity("30天", "12/天"));
    commoditylist.add(new VipCommodity("90天", "10/天"));
    commoditylist.add(new VipCommodity("365天", "5/天"));
    commoditylist.add(new VipCommodity("1天", "15/天"));
    commoditylist.add(new VipCommodity("3天", "15天"));
    commoditylist.add(new VipCommodity("3天", "15天"));
    // Same status code and text as the other mocked methods, then the list passes through
    // getDataInstance as in loadTopicLevelList.
    resp.setStatusCode(200);
    resp.setStatusText("伪数据获取成功");
    resp.setData(resp.getDataInstance(commoditylist));
    // Delegates through the identically named proxy method, so the reply is adapted to the
    // Observable type this method declares.
    return mDelegate.returningResponse(resp).loadCommdityVipList(usertoken);
  }
  
  /**
   * Lesson-bound commodity list. It returns null, with a different response type from the VIP
   * list.
   */
  @Override
  public Observable<CommdityInLessonRespMsg> loadCommdityInLessonList(
      @Header("usertoken") String usertoken,
      @Query("lesson_lid") String lesson_lid) {
    return null;
  }

  /**
   * Same signature and response type as the mocked loadCommdityVipList, but it returns null, so
   * the channel variant yields no data here.
   */
  @Override
  public Observable<CommodityVipRespMsg> loadCommdityVipListWithChannel(@Header("usertoken") String usertoken) {
    return null;
  }

  /**
   * Card exchange by card_pwd. It returns null, and no argument is read.
   */
  @Override
  public Observable<VipInfoRespMsg> cardExchange(@Header("usertoken") String usertoken,
      @Query("user_lid") String user_lid,
      @Query("card_pwd") String card_pwd) {
    return null;
  }
  
  /**
   * Notification, referral and app-config lookups, from here to getAppConfig, all return null.
   */
  @Override
  public Observable<MessageRespMsg> getNotification(@Header("usertoken") String usertoken) {
    return null;
  }
  
  @Override
  public Observable<ReferralInfoRespMsg> getReferralInfo(@Header("usertoken") String usertoken,
      @Query("user_lid") String user_lid) {
    return null;
  }

  @Override
  public Observable<AppConfigRespMsg> getAppConfig(@Header("usertoken") String usertoken, @Query("app_client") String app_client, @Query("app_version") String app_version) {
    return null;
  }

  /**
   * Combines a multipart part, a header and form fields in one signature. It returns null.
   */
  @Override
  public Observable<UpdateLogRespMsg> uploadLog(@Part("crashrpt\"; filename=\"audio.mp3") RequestBody part,
                                     @Header("usertoken") String usertoken,
                                     @Field("appname") String appname,
                                     @Field("appversion") String appversion) {
    return null;
  }

  /**
   * Single-video lookup by video_lid. getMultiVideo below looks up by lesson instead, and both
   * return null.
   */
  @Override
  public Observable<VideoGetRespMsg> getVideo(@Header("usertoken") String usertoken, @Query("video_lid") String video_lid) {
    return null;
  }

  @Override
  public Observable<VideoMultiGetRespMsg> getMultiVideo(@Header("usertoken") String usertoken, @Query("lesson_lid") String lesson_lid) {
    return null;
  }

  /**
   * Timepoint lists, by video and by lesson, mirror the two video lookups above. Both return null.
   */
  @Override
  public Observable<VideoTimepointListRespMsg> loadVideoTimepointList(@Header("usertoken") String usertoken, @Query("video_lid") String video_lid) {
    return null;
  }
  @Override
  public Observable<VideoTimepointListRespMsg> loadVideoTimepointMultiList(@Header("usertoken") String usertoken, @Query("lesson_lid") String lesson_lid) {
    return null;
  }

  /**
   * Recover category list. isInterview is a primitive boolean here, unlike the boxed Boolean in
   * other overloads. It returns null.
   */
  @Override
  public Observable<RecoverCategoryRespMsg> getRecoverCategoryList(@Header("usertoken") String usertoken,
      @Query("is_interview") boolean isInterview, @Query("category_type") int categoryType) {
    return null;
  }

  /**
   * Paged recover video list using int page values. It returns null.
   */
  @Override
  public Observable<RecoverLessonsRespMsg> getRecoverVideoList(@Header("usertoken") String usertoken,
      @Query("category_code") int category_code,
      @Query("category_type") int categoryType, @Query("page") int page, @Query("page_size") int pageSize) {
    return null;
  }

  /**
   * Quiz list keyed by video and lesson. It returns null, like the course-based loadQuizList.
   */
  @Override
  public Observable<QuizListRespMsg> loadQuizListByVideoLid(@Header("usertoken") String usertoken, @Query("video_lid") String video_lid, @Query("lesson_lid") String lesson_lid) {
    return null;
  }

  /**
   * Weekly unread count and weekly report list are both unmocked.
   */
  @Override
  public Observable<WeekUnreadRespMsg> getUserWeekUnread(@Header("usertoken") String usertoken,
      @Query("user_lid") String user_lid) {
    return null;
  }

  @Override
  public Observable<WeekReportListRespMsg> getUserWeekList(@Header("usertoken") String usertoken, @Query("user_lid") String user_lid,
      @Query("page") int page, @Query("page_size") int size) {
    return null;
  }

  /**
   * Mocked. It always emits the same two credit commodities, whatever page and size are; for
   * example, page 3 with size 10 still yields those two items.
   */
  @Override
  public Observable<CreditsCommodityListRespMsg> getCreditsCommodityList(@Header("usertoken") String usertoken,
      @Query("page") int page,
      @Query("page_size") int size) {
    CreditsCommodityListRespMsg resp = new CreditsCommodityListRespMsg();
    ArrayList<CreditsCommodity> list = new ArrayList<>();
    // Both entries share the id string and the three numeric values, and differ only in name and
    // description text.
    list.add(new CreditsCommodity("lid", "商品名称1", "商品描述1", 2500, -1, 1));
    list.add(new CreditsCommodity("lid", "商品名称2", "商品描述2", 2500, -1, 1));
    resp.setStatusCode(200);
    resp.setStatusText("伪数据获取成功");
    resp.setData(resp.getDataInstance(list));
    // page and size are forwarded to the proxy method, but the reply was fixed by
    // returningResponse, so they do not affect the result.
    return mDelegate.returningResponse(resp).getCreditsCommodityList(usertoken, page, size);
  }

  /**
   * Mocked with status only. No data is attached, so subscribers receive whatever data field the
   * response holds by default.
   */
  @Override
  public Observable<CreditsCommodityDetailRespMsg> getCreditsCommodityDetail(@Header("usertoken") String usertoken,
      @Query("credits_commodity_lid") String credits_commodity_lid) {
    CreditsCommodityDetailRespMsg resp = new CreditsCommodityDetailRespMsg();
    resp.setStatusCode(200);
    resp.setStatusText("伪数据获取成功");
    // The commodity id is forwarded to the proxy but does not select anything; the same bare
    // response is emitted for every id.
    return mDelegate.returningResponse(resp).getCreditsCommodityDetail(usertoken, credits_commodity_lid);
  }

  /**
   * Sign-in, points, card groups and cards, from here to getCardList, all return null.
   */
  @Override
  public Observable<UserSignRespMsg> userSign(@Header("usertoken") String usertoken,
      @Query("signed_awards_lid") String signed_awards_lid) {
    return null;
  }

  @Override
  public Observable<UserPointRespMsg> getUserPoint(@Header("usertoken") String usertoken, @Query("user_lid") String user_lid) {
    return null;
  }

  @Override
  public Observable<CardGroupRespMsg> getCardGroupList(@Header("usertoken") String usertoken, @Query("user_lid") String user_lid, @Query("page") int page, @Query("page_size") int page_size) {
    return null;
  }

  @Override
  public Observable<CardGroupDetailRespMsg> getCardList(@Header("token") String usertoken, @Query("user_lid") String user_lid, @Query("card_group_lid") String card_group_lid, @Query("page") int page, @Query("page_size") int page_size) {
    return null;
  }

  /**
   * Opening a red package takes a version number as a primitive int. It returns null, and so does
   * getRedPackage below.
   */
  @Override
  public Observable<OpenRedPackageRespMsg> openRedPackage(@Header("usertoken") String usertoken, @Query("user_lid") String user_lid, @Query("lesson_lid") String lesson_lid, @Query("red_package_lid") String red_package_lid, @Query("teacher_lid") String teacher_lid, @Query("red_package_version") int red_package_version) {
    return null;
  }

  @Override
  public Observable<BaseRespMsg> getRedPackage(@Header("usertoken") String usertoken, @Query("user_lid") String user_lid, @Query("lesson_lid") String lesson_lid, @Query("red_package_lid") String red_package_lid, @Query("item_lid") String item_lid) {
    return null;
  }

  /**
   * Point-card claim keyed by card and lesson. It returns null.
   */
  @Override
  public Observable<BaseRespMsg> getPointCard(@Header("usertoken") String usertoken, @Query("user_lid") String user_lid, @Query("card_lid") String card_lid, @Query("lesson_lid") String lesson_lid) {
    return null;
  }

  /**
   * Profile info taking only the token. It returns null.
   */
  @Override
  public Observable<ProfileInfoRespMsg> getProfileInfo(@Header("usertoken") String usertoken) {
    return null;
  }

  /**
   * The address methods (list, add, save) all return null. The add and save forms differ only by
   * address_lid.
   */
  @Override
  public Observable<ExpressAddressListRespMsg> getCreditsExpressAddressList(@Header("usertoken") String usertoken,
      @Query("user_lid") String user_lid) {
    return null;
  }

  @Override
  public Observable<BaseRespMsg> addCreditsExpressAddress(@Header("usertoken") String usertoken,
      @Field("user_lid") String user_lid,
      @Field("consignee") String consignee, @Field("mobile") String mobile,
      @Field("address") String address) {
    return null;
  }

  @Override
  public Observable<BaseRespMsg> saveCreditsExpressAddress(@Header("usertoken") String usertoken,
      @Field("user_lid") String user_lid,
      @Field("address_lid") String address_lid, @Field("consignee") String consignee,
      @Field("mobile") String mobile,
      @Field("address") String address) {
    return null;
  }

  /**
   * Exchange with quantity and credits as primitive ints. It returns null, so no exchange flow is
   * mocked even though the commodity list is.
   */
  @Override
  public Observable<BaseRespMsg> exchangeCreditsCommodity(@Header("usertoken") String usertoken,
      @Field("user_lid") String user_lid,
      @Field("credits_commodity_lid") String credits_commodity_lid,
      @Field("address_lid") String address_lid,
      @Field("quantity") int quantity, @Field("credits") int credits) {
    return null;
  }

  /**
   * Mocked. It emits the same two topic courses on every call. orderBy carries no annotation and
   * is not forwarded as given.
   */
  @Override
  public Observable<TopicCourseListRespMsg> getTopicCourseList(@Header("usertoken") String usertoken,
      @Query("page") int page,
      @Query("page_size") int pageSize, String orderBy) {
    TopicCourseListRespMsg resp = new TopicCourseListRespMsg();
    ArrayList<TopicCourse> topicCourseList = new ArrayList<>();
    // Both courses use the id "123" and the same trailing numbers, 300 and 0. They differ in title
    // and image only.
    topicCourseList.add(new TopicCourse("123",
        "光头爸爸的机器人入门课",
        "http://rc.kidsclass.example/fs/images/20161014/98f267dd-7296-412e-9ade-d696fc9921ef.jpg",
        "共7节课",
        "适合年龄8-10岁",
        "11月4日开始",
        300, 0));
    topicCourseList.add(new TopicCourse("123",
        "Swift Playground 小学生编程",
        "http://rc.kidsclass.example/fs/images/20160918/f0a4f50c-89bb-463d-9589-578fca9de80d.jpg",
        "共7节课",
        "适合年龄8-10岁",
        "11月4日开始",
        300, 0));
    resp.setStatusCode(200);
    resp.setStatusText("伪数据获取成功");
    resp.setData(resp.getDataInstance(topicCourseList));
    // The proxy call passes a literal empty string in place of orderBy. Because the reply is
    // fixed, what the caller passes for orderBy has no effect on the result.
    return mDelegate.returningResponse(resp).getTopicCourseList(usertoken, page, pageSize, "");
  }

  /**
   * Mocked. It returns one topic course with the same values as the first entry of
   * getTopicCourseList, for any course id.
   */
  @Override
  public Observable<TopicCourseInfoRespMsg> getTopicCourseInfo(@Header("usertoken") String usertoken,
                                                        @Query("subject_class_lid") String topic_course_lid, String order_by) {
    TopicCourseInfoRespMsg resp = new TopicCourseInfoRespMsg();
    TopicCourse topicCourse = new TopicCourse("123",
        "光头爸爸的机器人入门课",
        "http://rc.kidsclass.example/fs/images/20161014/98f267dd-7296-412e-9ade-d696fc9921ef.jpg",
        "共7节课",
        "适合年龄8-10岁",
        "11月4日开始",
        300, 0);
    // setData happens before the status fields here, unlike the other mocked methods. The order
    // does not matter because all three are plain setters on a fresh object.
    resp.setData(topicCourse);
    resp.setStatusCode(200);
    resp.setStatusText("伪数据获取成功");
    // As in the list method, an empty string replaces order_by, and the id is forwarded without
    // effect on the fixed reply.
    return mDelegate.returningResponse(resp).getTopicCourseInfo(usertoken, topic_course_lid, "");
  }

  /**
   * Purchased topic courses for a student, with int paging. It returns null.
   */
  @Override
  public Observable<TopicCourseStudentBuyListRespMsg> getTopicCourseListForStudentBuy(
      @Header("usertoken") String usertoken, @Query("stu_lid") String stu_lid,
      @Query("page") int page, @Query("page_size") int pageSize) {
    return null;
  }

  /**
   * The parameter named srjd_topic_lid is bound to the commodity_lid field. The method returns
   * null.
   */
  @Override
  public Observable<BaseRespMsg> vipUserBuyTopicCourse(@Header("usertoken") String usertoken,
      @Field("commodity_lid") String srjd_topic_lid, @Field("is_limit_pay") boolean is_limit_pay) {
    return null;
  }

  /**
   * Monthly exam order takes the same boxed pay and coupon values as the pay methods, plus
   * user_lid. It returns null.
   */
  @Override
  public Observable<PayMonthlyExamOrderRespMsg> payMonthlyExamOrder(@Header("usertoken") String usertoken,
                                                             @Field("is_limit_pay") Boolean isLimitPay,
                                                             @Field("commodity_lid") String commodity_lid,
                                                             @Field("lesson_lid") String lesson_lid,
                                                             @Field("coupon_lid") String coupon_lid, @Field("coupon_money") Integer coupon_money,
                                                             @Field("user_lid") String user_lid) {
    return null;
  }

  /**
   * The age list, server time and advertisement lookups each take only the token, and all return
   * null.
   */
  @Override
  public Observable<AgeListRespMsg> getAgeList(@Header("usertoken") String usertoken) {
    return null;
  }

  @Override
  public Observable<ServerTimeRespMsg> getServerTime(@Header("usertoken") String usertoken) {
    return null;
  }

  @Override
  public Observable<AdvertisementRespMsg> getAdvertisement(@Header("usertoken") String userToken) {
    return null;
  }

  /**
   * getCosSign and getLogCosSign share a signature and response type. Both return null.
   */
  @Override
  public Observable<CosSignRespMsg> getCosSign(@Header("usertoken") String usertoken, @Query("file_name") String file_name) {
    return null;
  }

  @Override
  public Observable<CosSignRespMsg> getLogCosSign(@Header("usertoken") String usertoken, @Query("file_name") String file_name) {
    return null;
  }

  /**
   * Day and test report lists share ReportListRespMsg; the test form adds an int type. Both return
   * null.
   */
  @Override
  public Observable<ReportListRespMsg> getDayReportList(@Header("usertoken") String usertoken,
                                                 @Query("user_lid") String user_lid, @Query("page") int page,
                                                 @Query("page_size") int pageSize) {
    return null;
  }

  @Override
  public Observable<ReportListRespMsg> getTestReportList(@Header("usertoken") String usertoken,
                                                  @Query("user_lid") String user_lid,
                                                  @Query("page") int page, @Query("page_size") int pageSize,
                                                  @Query("type") int type) {
    return null;
  }

  /**
   * The teacher and student member lists, from here to getStudentList, share
   * ClassMemberListRespMsg. All return null.
   */
  @Override
  public Observable<ClassMemberListRespMsg> getTeacherList(@Header("usertoken") String usertoken,
                                                    @Query("user_lid") String user_lid) {
    return null;
  }

  @Override
  public Observable<ClassMemberListRespMsg> getTeacherListByType(@Header("usertoken") String usertoken,
                                                          @Query("user_lid") String user_lid, @Query("page") int page,
                                                          @Query("page_size") int pageSize, @Query("type") int type) {
    return null;
  }

  @Override
  public Observable<ClassMemberListRespMsg> getStudentList(@Header("usertoken") String usertoken,
                                                    @Query("user_lid") String user_lid,
                                                    @Query("page") int page, @Query("page_size") int pageSize) {
    return null;
  }

  /**
   * Dynamic list with boxed Integer paging, unlike the int paging elsewhere. It returns null.
   */
  @Override
  public Observable<StudentDynamicListRespMsg> getStudentDynamicList(@Header("usertoken") String usertoken, @Query("user_lid") String userId, @Query("page") Integer page, @Query("page_size") Integer size) {
    return null;
  }

  /**
   * Teacher detail and teacher lesson list, both keyed by teacher_lid, return null.
   */
  @Override
  public Observable<TeacherDetailRespMsg> getTeacherDetail(@Header("usertoken") String usertoken,
                                                    @Query("teacher_lid") String teacher_lid) {
    return null;
  }

  @Override
  public Observable<TeacherLessonListRespMsg> getTeacherLessonList(@Header("usertoken") String userToken, @Query("teacher_lid") String teacherId, @Query("page") int page, @Query("page_size") int size) {
    return null;
  }

  /**
   * Exam student list paged by lesson and user. It returns null.
   */
  @Override
  public Observable<GetExamStuListRespMsg> getExamStuList(@Header("usertoken") String userToken, @Query("lesson_lid") String lesson_lid, @Query("user_lid") String user_lid, @Query("page") int page, @Query("page_size") int size) {
    return null;
  }

  /**
   * Share info keyed by lesson. It returns null.
   */
  @Override
  public Observable<ShareInfoRespMsg> getShareInfo(@Header("usertoken") String userToken, @Query("lesson_lid") String lesson_lid) {
    return null;
  }

  @Override
  public Observable<LetterXml> getLetterXml(@Url String url) {
    return null;
  }

  /**
   * Study plan, grade levels and level intro lookups, from here to getLevelIntro, all return null.
   */
  @Override
  public Observable<StudyPlanRespMsg> getStudyPlan(@Header("usertoken") String userToken, @Query("stu_lid") String stu_lid) {
    return null;
  }

  @Override
  public Observable<GradeLevelsRespMsg> getGradeLevels(@Header("usertoken") String usertoken) {
    return null;
  }

  @Override
  public Observable<UserLevelIntroRespMsg> getLevelIntro(@Header("usertoken") String usertoken, @Query("user_lid") String userId) {
    return null;
  }

  /**
   * Two getUserLessons overloads; the second adds a boxed isInterview. Neither is mocked.
   */
  @Override
  public Observable<UserLessonsRespMsg> getUserLessons(@Header("usertoken") String token, @Query("user_lid") String userId, @Query("page") int page, @Query("page_size") int size) {
    return null;
  }

  @Override
  public Observable<UserLessonsRespMsg> getUserLessons(@Header("usertoken") String token, @Query("user_lid") String userId,
                                                @Query("page") int page, @Query("page_size") int size, @Query("is_interview") Boolean isInterview) {
    return null;
  }

  /**
   * Answer-process lookup by lesson and user. It returns null.
   */
  @Override
  public Observable<StuAnswerProcessRespMsg> loadStuAnswerProcess(@Header("usertoken") String token, @Query("lesson_lid") String lesson_lid, @Query("user_lid") String user_lid) {
    return null;
  }

  /**
   * Network diagnosis save and user IP lookup both return null.
   */
  @Override
  public Observable<BaseRespMsg> saveNetworkDiagnosis(@Header("usertoken") String token, @Field("result_str") String result_str) {
    return null;
  }

  @Override
  public Observable<NetWorkUserIpRespMsg> getUserIp(@Header("usertoken") String token) {
    return null;
  }

  /**
   * Level and duan info for a student, bound to user_lid. It returns null.
   */
  @Override
  public Observable<LevelAndDuanInfoRespMsg> getStudentLevelAndDuanInfo(@Header("usertoken") String usertoken, @Query("user_lid") String student_lid) {
    return null;
  }

  /**
   * Class item list; the paging size parameter is named rows. It returns null.
   */
  @Override
  public Observable<ClassItemListRespMsg> getClassItemList(@Header("usertoken") String usertoken, @Query("user_lid") String user_lid, @Query("page") int page, @Query("page_size") int rows) {
    return null;
  }

  /**
   * Award lesson list and fetchAward both return null. fetchAward binds the boxed state parameter
   * to the type query name.
   */
  @Override
  public Observable<AwardLessonRespMsg> getAwardLessonList(@Header("usertoken") String usertoken, @Query("user_lid") String user_lid, @Query("lesson_lid") String lesson_lid) {
    return null;
  }

  @Override
  public Observable<BaseRespMsg> fetchAward(@Header("usertoken") String usertoken, @Query("user_lid") String user_lid, @Query("lesson_lid") String lesson_lid, @Query("card_lid") String card_lid, @Query("type") Integer state) {
    return null;
  }

  /**
   * getNeedCheck and saveCheckResult both return null. The save form takes diagnosis values and
   * delay as primitive ints.
   */
  @Override
  public Observable<GetNeedCheckRespMsg> getNeedCheck(@Header("usertoken") String usertoken, @Query("lesson_lid") String lesson_lid, @Query("device_id") String device_id, @Query("user_lid") String user_lid) {
    return null;
  }

  @Override
  public Observable<BaseRespMsg> saveCheckResult(@Header("usertoken") String usertoken, @Query("lesson_lid") String lesson_lid, @Query("user_lid") String user_lid, @Query("device_id") String device_id, @Query("diagnosis_type") int diagnosis_type, @Query("diagnosis_result") int diagnosis_result, @Query("net_delay") int net_delay, @Query("re_check_num") int re_check_num) {
    return null;
  }

  /**
   * These methods use camel-case query names such as userLid instead of snake case.
   * getLessonUserStatus and enterPreviousCheck both return null.
   */
  @Override
  public Observable<LessonUserStatusRespMsg> getLessonUserStatus(@Header("usertoken") String usertoken, @Query("userLid") String userLid) {
    return null;
  }

  @Override
  public Observable<EnterPreviousRespMsg> enterPreviousCheck(@Header("usertoken") String usertoken, @Query("userLid") String userLid, @Query("lessonLid") String lessonLid, @Query("isLessonVideo") boolean isLessonVideo) {
    return null;
  }

  /**
   * The period SKU methods, from here to getPeriodSkuDetail, all return null. Two of them share
   * CommodityVipRespMsg with the mocked VIP list.
   */
  @Override
  public Observable<CommodityVipRespMsg> getPeriodStudentSku(@Header("usertoken") String userToken) {
    return null;
  }

  @Override
  public Observable<CommodityVipRespMsg> loadPeriodSkuCommodityList(@Header("usertoken") String userToken) {
    return null;
  }

  @Override
  public Observable<CheckPayInfoRespMsg> getPeriodSkuDetail(@Header("usertoken") String userToken, @Query("commodity_lid") String skuLid) {
    return null;
  }

  /**
   * Recent lesson by category code and type. It returns null.
   */
  @Override
  public Observable<RecentLessonRespMsg> getRecentLesson(@Header("usertoken") String userToken,
      @Query("category_code") int code,
      @Query("category_type") int type) {
    return null;
  }

  /**
   * Paged unit list with camel-case names, including pageSize. It returns null.
   */
  @Override
  public Observable<UnitListRespMsg> getUnitList(@Header("usertoken") String userToken,
      @Query("userLid") String userLid,
      @Query("categoryCode") int code,
      @Query("categoryType") int type,
      @Query("page") int page, @Query("pageSize") int pageSize) {
    return null;
  }

  /**
   * Lesson detail and lesson consume, keyed by lesson and room ids, both return null.
   */
  @Override
  public Observable<LessonDetailRespMsg> getLessonDetail(@Header("usertoken") String userToken, @Query("lesson_lid") String lesson_lid) {
    return null;
  }

  @Override
  public Observable<BaseRespMsg> lessonConsume(@Header("usertoken") String userToken,
      @Query("userLid") String userId,
      @Query("lessonLid") String lessonId,
      @Query("roomLid") String roomId) {
    return null;
  }

  /**
   * Declared as an Observable of retrofit2 Response, so subscribers would see the HTTP envelope
   * around the body instead of the bare message. Here it returns null.
   */
  @Override
  public Observable<Response<HomeworkListRespMsg>> getHomeworkList(@Header("usertoken") String usertoken,
                                                  @Query("user_lid") String user_lid, @Query("page") int page,
                                                  @Query("page_size") int pageSize) {
    return null;
  }

  /**
   * Same Response-wrapped shape as getHomeworkList, with homework_lid added. It also returns null.
   */
  @Override
  public Observable<Response<HomeworkResultListRespMsg>> getHomeworkResultList(@Header("usertoken") String usertoken,
                                                  @Query("user_lid") String user_lid,
                                                  @Query("homework_lid") String homeworkLid,
                                                  @Query("page") int page,
                                                  @Query("page_size") int pageSize) {
    return null;
  }

}
