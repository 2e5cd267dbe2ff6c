/*
 * Declares the app's Retrofit HTTP API. Each method maps to one endpoint, and its annotations set
 * the HTTP verb, the path, and where each argument goes: a header, the query string, a form body,
 * a multipart part or the full URL. Retrofit builds the implementation at runtime. Most methods
 * return RxJava 1 Observables, which send the request when subscribed. A few return Call objects,
 * which the caller must execute or enqueue. The interface stores no state. Each caller passes in
 * its own session token, usually as the usertoken header, though some payment and purchase calls
 * send it as a query or form field instead.
 */
package cn.jalvemex.model.net;

import android.support.v4.util.ArrayMap;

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

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

/**
 * 定义okhttp服务内容
 */

public interface XlhService {

    /**
     * This path has no leading slash, so Retrofit appends it to the base URL's own path. Paths
     * that start with "/" replace that path instead. With a base path of /api/, this call reaches
     * /api/v1/room/diagnosis/info, while getUnitList reaches /v3/video/review/unit/list at the
     * host root. Retrofit leaves any null String argument out of the query string instead of
     * sending it empty.
     */
    @GET("v1/room/diagnosis/info")
    Observable<GetNeedCheckRespMsg> getNeedCheck(@Header("usertoken") String usertoken,
                                                        @Query("lesson_lid") String lessonLid,
                                                        @Query("device_id") String deviceID,
                                                        @Query("user_lid")String userId);

    @POST("v1/room/diagnosis/save")
    Observable<BaseRespMsg> saveCheckResult(@Header("usertoken") String usertoken,
                                     @Query("lesson_lid") String lessonLid,
                                     @Query("user_lid") String userId,
                                     @Query("device_id") String deviceId,
                                     @Query("diagnosis_type") int diagnosisType,
                                     @Query("diagnosis_result") int diagnosisResult,
                                     @Query("net_delay") int netDelay,
                                     @Query("re_check_num") int reCheckNum);

    /**
     * Query keys here are camelCase, such as userLid and categoryCode, while most v1 endpoints use
     * snake_case, such as user_lid. Each key must match the spelling its own endpoint expects, so
     * keys cannot be made uniform across the interface.
     */
    @GET("/v3/video/review/unit/list")
    Observable<UnitListRespMsg> getUnitList(@Header("usertoken") String usertoken,
                                      @Query("userLid") String userLid,
                                      @Query("categoryCode") int categoryCode,
                                      @Query("categoryType") int categoryType,
                                      @Query("page") int page,
                                      @Query("pageSize") int pageSize);


    /**
     * Four-argument form of the home page list. The overload declared just below adds an
     * is_interview Boolean. Passing null for that Boolean builds the same request as this method,
     * because Retrofit drops null query values.
     */
    @GET("v1/home/page/list")
    Observable<UserLessonsRespMsg> getUserLessons(@Header("usertoken") String usertoken,
                                      @Query("user_lid") String userLid,
                                      @Query("page") int page,
                                      @Query("page_size") int pageSize);


    //获取用户当前和直播的课程列表  是否包含面试 /v1/home/page/list
    @GET("v1/home/page/list")
    Observable<UserLessonsRespMsg> getUserLessons(@Header("usertoken") String usertoken,
                                           @Query("user_lid") String userLid,
                                           @Query("page") int page,
                                           @Query("page_size") int pageSize,
                                           @Query("is_interview") Boolean isInterview);


    //获取是否正在直播课的接口
    @GET("/v1/video/recent/live")
    Observable<RecentLessonRespMsg> getRecentLesson(@Header("usertoken") String usertoken,
                                             @Query("category_code") int categoryCode,
                                             @Query("category_type") int categoryType);

    /**
     * The annotation holds an absolute URL, so this request ignores the configured base URL and
     * goes to a separate logging host. Each map entry becomes one query pair. Retrofit throws when
     * building the request if the map contains a null key or a null value. No usertoken header is
     * attached.
     */
    @GET("http://log.service.example/a.gif")
    Observable<BaseRespMsg> commitLog(@QueryMap Map<String, String> params);


    /**
     * Uses the same absolute-URL pattern as commitLog, but callers must supply an android.support
     * ArrayMap. The map's own iteration order sets the order of the query pairs in the URL.
     */
    @GET("http://log.service.example/clog/a.gif")
    Observable<BaseRespMsg> commitLogV2(@QueryMap ArrayMap<String, String> params);


    /**
     * is_interview is a primitive boolean here, so it is always sent as "true" or "false". Compare
     * the boxed Boolean overload of loadTopicLevelList, which can leave the key out.
     */
    @GET("/v1/video/category/list")
    Observable<RecoverCategoryRespMsg> getRecoverCategoryList(@Header("usertoken") String usertoken,
                                                        @Query("is_interview") boolean isInterview,
                                                        @Query("category_type") int categoryType);

    /**
     * Paging is driven entirely by the caller. Each page needs a separate subscription with the
     * next page value, and nothing in this interface tracks the position between calls.
     */
    @GET("/v1/video/list")
    Observable<RecoverLessonsRespMsg> getRecoverVideoList(@Header("usertoken") String usertoken,
                                               @Query("category_code") int categoryCode,
                                               @Query("category_type") int categoryType,
                                               @Query("page") int page,
                                               @Query("page_size") int pageSize);


    /**
     * loadVideoTimepointMultiList returns the same VideoTimepointListRespMsg type but is keyed by
     * lesson_lid instead of video_lid, so both results have the same shape.
     */
    @GET("/v1/video/timepoint/list")
    Observable<VideoTimepointListRespMsg> loadVideoTimepointList(@Header("usertoken") String usertoken,
                                                          @Query("video_lid") String videoLid);


    //点赞接口
    @GET("/v1/lesson/student/gave/stars")
    Observable<GaveStarsRespMsg> gaveStars(@Header("usertoken") String usertoken, @Query("lesson_lid") String lessonLid);

    //获取推荐列表
    @GET("/v1/lesson/recommend/list")
    Observable<LessonScheduleRespMsg> getRecommend(@Header("usertoken") String usertoken,
                                            @Query("level") int level,
                                            @Query("page") String page,
                                            @Query("page_size") String pageSize);

    //回放课接口
    @GET("v3/lesson/enter/previous")
    Observable<EnterPreviousRespMsg> enterPreviousCheck(@Header("usertoken") String usertoken,
                                              @Query("userLid") String userLid,
                                              @Query("lessonLid") String lessonLid,
                                              @Query("isLessonVideo") boolean isLessonVideo);


    //点赞列表
    @FormUrlEncoded
    @POST("/v1/lesson/user/toptenz")
    Observable<StarListRespMsg> getStarList(@Header("usertoken") String usertoken,
                                     @Field("lesson_lid") String lessonLid,
                                     @Field("page") String page,
                                     @Field("page_size") String pageSize);

    //获取CosSign
    @GET("/v1/cos/sign/get")
    Observable<CosSignRespMsg> getCosSign(@Header("usertoken") String usertoken,
                                @Query("file_name") String fileName);

    @FormUrlEncoded
    @POST("/v2/pay/vipuser/buy/coursetopic")
    Observable<BaseRespMsg> vipUserBuyTopicCourse(@Header("usertoken") String usertoken,
                                           @Field("commodity_lid") String commodityLid,
                                           @Field("is_limit_pay") boolean isLimitPay);

    /**
     * Unlike most calls, this one sends the token in the query string rather than the usertoken
     * header. checkWechatPayResult uses the same pattern and returns the same VipInfoRespMsg type,
     * so callers can handle both result checks alike.
     */
    @GET("/v2/pay/alipay/order/result")
    Observable<VipInfoRespMsg> checkAliPayResult(@Query("usertoken") String usertoken,
                                    @Query("order_lid") String orderId);

    //课程试听接口
    @FormUrlEncoded
    @POST("/v1/course/listenticket")
    Observable<GetTryRespMsg> openCourseListen(@Header("usertoken") String usertoken,
                                                 @Field("course_lid") String userLessionLid);

    /**
     * The part name carries extra quoted text, so the generated Content-Disposition header reads
     * name="upload_file"; filename="image.jpeg", which presents the part as a file upload. The
     * RequestBody supplies the bytes and their content type. No usertoken header is sent.
     */
    @Multipart
    @POST("/upload/fs/image")
    Observable<UpdateImageRespMsg> uploadImage(@Part("upload_file\"; filename=\"image.jpeg") RequestBody image);

    /**
     * Uses the same filename technique as uploadImage, here producing name="crashrpt";
     * filename="log.zip". appname and appversion travel in the query string next to the multipart
     * body, and the token goes in the header.
     */
    @Multipart
    @POST("/upload/fs/crash")
    Observable<UpdateLogRespMsg> uploadLog(@Part("crashrpt\"; filename=\"log.zip") RequestBody file,
                              @Header("usertoken") String usertoken,
                              @Query("appname") String appname,
                              @Query("appversion")String appversion);

    /**
     * Shares uploadImage's response type and upload_file part name. Only the path and the filename
     * audio.mp3 in the disposition header differ.
     */
    @Multipart
    @POST("/upload/fs/audio")
    Observable<UpdateImageRespMsg> uploadAudio(@Part("upload_file\"; filename=\"audio.mp3") RequestBody file);

    /**
     * The only argument is a header, so this POST goes out with an empty request body.
     */
    @POST("v1/network/user/ip")
    Observable<NetWorkUserIpRespMsg> getUserIp(@Header("usertoken") String usertoken);

    /**
     * The value passed as userLessionLid is sent under the query key video_lid. The server sees
     * only the key, never the Java parameter name.
     */
    @GET("/v1/video/get")
    Observable<VideoGetRespMsg> getVideo(@Header("usertoken") String usertoken,
                                  @Query("video_lid") String userLessionLid);


    /**
     * Returns one page of weekly reports. getUserWeekUnread reads the unread count for the same
     * user_lid.
     */
    @GET("/v1/report/week/list")
    Observable<WeekReportListRespMsg> getUserWeekList(@Header("usertoken") String usertoken,
                                               @Query("user_lid") String userLid,
                                               @Query("page") int page,
                                               @Query("page_size") int pageSize);


    /**
     * Returns only a count of unread weekly reports, not the reports themselves. It sends the same
     * header and user_lid key as getUserWeekList.
     */
    @GET("/v1/report/week/unread/count")
    Observable<WeekUnreadRespMsg> getUserWeekUnread(@Header("usertoken") String usertoken,
                                             @Query("user_lid") String userLid);

    /**
     * Sends no token, so it can run before any session exists. Only the mobile number is sent.
     */
    @GET("/v1/mobile/code")
    Observable<MobileCodeRespMsg> getMobileCodeRx(@Query("mobile") String mobile);

    @GET
    Observable<LetterXml> getLetterXml(@Url String url);

    /**
     * Token-free login with mobile and code. The login method below targets the same path but
     * returns a Call and sends different keys.
     */
    @GET("/v1/user/student/login")
    Observable<StudentLoginRespMsg> loginRx(@Query("mobile") String mobile, @Query("code") String code);

    /**
     * Adds device_token to the login request. A null pushToken drops that key, which makes the
     * request identical to the two-argument overload above.
     */
    @GET("/v1/user/student/login")
    Observable<StudentLoginRespMsg> loginRx(@Query("mobile") String mobile, @Query("code") String code, @Query("device_token") String pushToken);
    /**
     * Same path as loginRx, but sends username and pwd keys and returns a Call. The caller must
     * execute or enqueue the Call, and each Call instance can run only once; use clone() to send
     * the request again.
     */
    @GET("/v1/user/student/login")
    Call<StudentLoginRespMsg> login(@Query("username") String studentLid, @Query("pwd") String password);

    /**
     * Overloads login by arity but targets /v1/user/sig and a different response type. It sends
     * uid with no token at all.
     */
    @Deprecated
    @GET("/v1/user/sig")
    Call<LoginRespMsg> login(@Query("uid") String uid);

    /**
     * /v1/user/sig is declared three times here, differing in arguments and return wrapper. This
     * deprecated Call form sends the token as a header.
     */
    @Deprecated
    @GET("/v1/user/sig")
    Call<UserSigRespMsg> getUserSig(@Header("usertoken") String usertoken);
    /**
     * Observable form of getUserSig, with the same header and path, and the one not marked
     * deprecated.
     */
    @GET("/v1/user/sig")
    Observable<UserSigRespMsg> loadUserSig(@Header("usertoken") String usertoken);

    /**
     * Registers a device token without a user token. bindDevice and unbindDevice attach that same
     * token to, or detach it from, a signed-in user through the usertoken header.
     */
    @GET("/v1/device/regist")
    Observable<BaseRespMsg> regDevice(@Query("device_token") String deviceToken);

    @GET("/v1/device/bind")
    Observable<BaseRespMsg> bindDevice(@Header("usertoken") String usertoken, @Query("device_token") String deviceToken);

    /**
     * Sends the same arguments as bindDevice and differs only in path. Callers must pass the exact
     * device token that was bound.
     */
    @GET("/v1/device/unbind")
    Observable<BaseRespMsg> unbindDevice(@Header("usertoken") String usertoken, @Query("device_token") String deviceToken);

    /**
     * Marked deprecated. It takes only the header and returns the student's trial status.
     */
    @Deprecated
    @GET("/v1/user/student/trystatus")
    Observable<StudentTryStatusRespMsg> getStudentTrystatus(@Header("usertoken") String usertoken);

    /**
     * Version 1 of the student info call. loadUserStudentInfo sends the same header and lid key to
     * /v2 and returns the same response type.
     */
    @Deprecated
    @GET("/v1/user/student/info")
    Observable<StudentInfoRespMsg> loadUserStudentInfoV1(@Header("usertoken") String usertoken, @Query("lid") String lid);

    @GET("/v2/user/student/info")
    Observable<StudentInfoRespMsg> loadUserStudentInfo(@Header("usertoken") String usertoken, @Query("lid") String lid);

    /**
     * Paged lesson list for one teacher. The token is sent under the same usertoken header name
     * even though the Java parameter is spelled userToken.
     */
    @GET("v1/user/class/teacher/lesson/list")
    Observable<TeacherLessonListRespMsg> getTeacherLessonList(@Header("usertoken") String userToken,
                                                     @Query("teacher_lid") String teacherLid,
                                                     @Query("page") int page,
                                                     @Query("page_size") int pageSize);

    /**
     * Relative path, so it resolves under the base URL's path. getGradeLevels reads a related v2
     * level list without a user_lid.
     */
    @GET("v2/user/student/level/list/intro")
    Observable<UserLevelIntroRespMsg> getLevelIntro(@Header("usertoken") String userToken, @Query("user_lid") String userLid);

    /**
     * Day reports and test reports share ReportListRespMsg, so one parser handles both. Only
     * getTestReportList adds a type filter.
     */
    @GET("v1/user/message/report/list")
    Observable<ReportListRespMsg> getDayReportList(@Header("usertoken") String usertoken,
                                                    @Query("user_lid") String userLid,
                                                    @Query("page") int page,
                                                    @Query("page_size") int pageSize);

    /**
     * examType is a primitive int, so the type key is always sent and cannot be left out to
     * request every type.
     */
    @GET("v1/user/message/testreport/list")
    Observable<ReportListRespMsg> getTestReportList(@Header("usertoken") String usertoken,
                                             @Query("user_lid") String userLid,
                                             @Query("page") int page,
                                             @Query("page_size") int pageSize,
                                             @Query("type") int examType);

    /**
     * A null awardsLid omits signed_awards_lid, leaving a request that carries only the token.
     */
    @GET("/v1/user/student/sign")
    Observable<UserSignRespMsg> userSign(@Header("usertoken") String usertoken,
                                  @Query("signed_awards_lid") String awardsLid);

    /**
     * The token here is a form field in the body, not the usertoken header. Moving it to a header
     * would change the request the server receives.
     */
    @FormUrlEncoded
    @POST("/v1/course/buy")
    Observable<BaseRespMsg> buyClass(@Field("course_lid") String courseLid, @Field("stu_lid") String stuLid, @Field("usertoken") String usertoken);

    /**
     * Observable lesson entry under /v1/lesson. The deprecated enterLesson below uses the
     * teacher-side /v1/tc path and returns a Call.
     */
    @GET("/v1/lesson/enter")
    Observable<EnterLessonRespMsg> enterClassroom(@Header("usertoken") String usertoken, @Query("lesson_lid") String lessonLid);

    /**
     * Sends the same header and lesson_lid key as enterClassroom but under /v1/tc, and it must be
     * executed or enqueued explicitly.
     */
    @Deprecated
    @GET("/v1/tc/lesson/enter")
    Call<EnterLessonRespMsg> enterLesson(@Header("usertoken") String usertoken, @Query("lesson_lid") String lessonLid);

    /**
     * lesson_type is a primitive int and is always sent. Passing a null coursewareLid or lessonLid
     * drops only that key.
     */
    @GET("/v1/quiz/list")
    Observable<QuizListRespMsg> loadQuizList(@Header("usertoken") String usertoken,
                                      @Query("courseware_lid") String coursewareLid,
                                      @Query("lesson_lid") String lessonLid,
                                      @Query("lesson_type") int lessonType);

    /**
     * Fetches quizzes by video_lid instead of courseware_lid, and returns the same QuizListRespMsg
     * type as loadQuizList.
     */
    @GET("/v1/video/quiz/list")
    Observable<QuizListRespMsg> loadQuizListByVideoLid(@Header("usertoken") String usertoken,
                                                @Query("video_lid") String videoLid,
                                                @Query("lesson_lid") String lessonLid);

    /**
     * Despite its name, this is a GET. The sound value and the ids travel in the query string,
     * which Retrofit URL-encodes, so only a short string fits here, not audio bytes. Its response
     * type is QuizListRespMsg, not AnswerSubmitRespMsg.
     */
    @GET("/v1/quiz/answer/sound")
    Observable<QuizListRespMsg> submitSound(@Header("usertoken") String usertoken,
                                     @Query("lesson_lid") String lessonLid,
                                     @Query("quiz_id") String quizId,
                                     @Query("uid") String uid,
                                     @Query("sound") String soundUrl);

    /**
     * Takes only the token header and returns the promotion list.
     */
    @GET("/v1/multiImgTurn/promotion/list")
    Observable<AdvertisementRespMsg> getAdvertisement(@Header("usertoken") String usertoken);


    /**
     * Deprecated form POST that sends stu_lid as the only field. The token goes in the header.
     */
    @Deprecated
    @FormUrlEncoded
    @POST("/v1/course/student/buy/list")
    Observable<CourseBuyListRespMsg> loadCourseListForStudentBuy(@Header("usertoken") String usertoken, @Field("stu_lid") String stuLid);

    /**
     * Discount timing for one course. queryCourseOpenInfo uses the same course_lid key on
     * /v1/course/discount/info but returns a different type.
     */
    @GET("/v1/course/discount/time")
    Observable<CourseDiscountRespMsg> loadCourseDiscount(@Header("usertoken") String usertoken, @Query("course_lid") String lid);

    /**
     * The token and commodity_lid are both form fields, so this request carries no usertoken
     * header.
     */
    @FormUrlEncoded
    @POST("/v1/pay/student/course/info")
    Observable<CheckPayInfoRespMsg> checkPayInfo(@Field("usertoken") String usertoken, @Field("commodity_lid") String lid);

    @GET("/v1/app/message")
    Observable<MessageRespMsg> getNotification(@Header("usertoken") String usertoken);

    /**
     * Differs from addCreditsExpressAddress only by address_lid, which names the stored address
     * this save applies to.
     */
    @FormUrlEncoded
    @POST("/v2/credits/express/address/save")
    Observable<BaseRespMsg> saveCreditsExpressAddress(@Header("usertoken") String usertoken,
                                               @Field("user_lid") String userLid,
                                               @Field("address_lid") String addressLid,
                                               @Field("consignee") String consignee,
                                               @Field("mobile") String mobile,
                                               @Field("address") String address);

    /**
     * Returns the addresses that exchangeCreditsCommodity can reference through its address_lid
     * field.
     */
    @GET("/v2/credits/express/address/list")
    Observable<ExpressAddressListRespMsg> getCreditsExpressAddressList(@Header("usertoken") String usertoken,
                                                   @Query("user_lid") String userLid);

    /**
     * Sends the client and version strings as query values. A null for either one drops that key.
     */
    @GET("/v1/app/config")
    Observable<AppConfigRespMsg> getAppConfig(@Header("usertoken") String usertoken,
                                       @Query("app_client") String client,
                                       @Query("app_version") String version);

    /**
     * Three overloads share this name and path. This one posts only quiz_id and lesson_lid as form
     * fields, and Java selects it when three String arguments follow nothing else.
     */
    @FormUrlEncoded
    @POST("/v1/quiz/answer/submit")
    Observable<AnswerSubmitRespMsg> submitAnswer(@Header("usertoken") String usertoken,@Field("quiz_id") String quizId,
                                                @Field("lesson_lid") String lesson_lid);

    /**
     * Adds scoring data to the form body. The two doubles and the int are primitives, so they are
     * always sent: a score of 0.0 goes out as "0.0" and is never omitted. The String fields are
     * dropped when null.
     */
    @FormUrlEncoded
    @POST("/v1/quiz/answer/submit")
    Observable<AnswerSubmitRespMsg> submitAnswer(@Header("usertoken") String usertoken, @Field("quiz_id") String quizId,
                                                    @Field("lesson_lid") String lesson_lid,
                                                    @Field("score") double score,
                                                    @Field("sound") String sound,
                                                    @Field("sound_return_result") String returnResult,
                                                    @Field("usertext") String usertext,
                                                    @Field("origin_score") double originScore,
                                                    @Field("score_calculate_id") int scoreCalId);


    /**
     * GET overload on the same path, carrying the answer in the query string. Java resolves it
     * from four String arguments, which no other overload matches.
     */
    @GET("/v1/quiz/answer/submit")
    Observable<AnswerSubmitRespMsg> submitAnswer(@Header("usertoken") String usertoken, @Query("quiz_id") String quizId,
                                                @Query("lesson_lid") String lesson_lid,
                                                @Query("answer") String answer);

    /**
     * Reads the result for the quiz and lesson that submitAnswer posted to, using the same two
     * keys.
     */
    @GET("/v1/quiz/result")
    Observable<QuizResultRespMsg> loadQuizResult(@Header("usertoken") String usertoken, @Query("quiz_id")String quizId,
                                                    @Query("lesson_lid") String lesson_lid);

    /**
     * Teacher-side /v1/tc path returning a Call. It has to be executed or enqueued, and it runs
     * once per instance.
     */
    @GET("/v1/tc/lesson/process")
    Call<LessonProcessRespMsg> getLessonProcess(@Header("usertoken") String usertoken ,
                                          @Query("student_lid") String studentLid,
                                          @Query("book_lid") String bookLid);

    /**
     * Token-only request for the full course list, with no paging arguments.
     */
    @GET("/v1/course/list")
    Observable<CourseListRespMsg> loadCourseList(@Header("usertoken") String usertoken);

    /**
     * Relative path with snake_case paging keys. Primitive page values are always sent.
     */
    @GET("v1/user/class/item/list")
    Observable<ClassItemListRespMsg> getClassItemList(@Header("usertoken") String usertoken,
                                               @Query("user_lid") String userLid,
                                               @Query("page") int page,
                                               @Query("page_size") int pageSize);

    /**
     * A null studentLid omits stu_lid, so the request carries only the topic course id.
     */
    @GET("/v1/topiccourse/info")
    Observable<TopicCourseInfoRespMsg> getTopicCourseInfo(@Header("usertoken") String usertoken,
                                                   @Query("topic_course_lid") String topicCourseLid,
                                                   @Query("stu_lid") String studentLid);

    /**
     * Takes page, page_size, then stu_lid, while getTopicCourseListForStudentBuy takes stu_lid
     * first. Java argument order is not sent; only the keys reach the server, so callers must
     * match each method's own order.
     */
    @GET("/v1/topiccourse/list")
    Observable<TopicCourseListRespMsg> getTopicCourseList(@Header("usertoken") String usertoken,
                                                   @Query("page") int page,
                                                   @Query("page_size") int pageSize,
                                                   @Query("stu_lid") String studentLid);

    /**
     * Lists topic courses a student has bought, paged by primitive ints that are always present.
     */
    @GET("/v1/topiccourse/student/buy/list")
    Observable<TopicCourseStudentBuyListRespMsg> getTopicCourseListForStudentBuy(@Header("usertoken") String usertoken,
                                                   @Query("stu_lid") String studentLid,
                                                   @Query("page") int page,
                                                   @Query("page_size") int pageSize);

    @GET("v1/user/class/study/plan")
    Observable<StudyPlanRespMsg> getStudyPlan(@Header("usertoken") String usertoken,
                                       @Query("stu_lid") String stuLid);

    /**
     * Shares ClassMemberListRespMsg with getTeacherList and getTeacherListByType, so one parser
     * serves student and teacher member lists.
     */
    @GET("v1/user/class/student/list")
    Observable<ClassMemberListRespMsg> getStudentList(@Header("usertoken") String usertoken,
                                               @Query("user_lid") String userLid,
                                               @Query("page") int page,
                                               @Query("page_size") int pageSize);

    /**
     * No paging keys are sent, so the server decides how many teachers come back.
     */
    @GET("v1/user/class/teacher/list")
    Observable<ClassMemberListRespMsg> getTeacherList(@Header("usertoken") String usertoken,@Query("user_lid") String user_lid);

    /**
     * page and page_size are boxed Integers, so passing null omits either key. The int-based list
     * calls cannot do that.
     */
    @GET("v1/user/class/student/dynamic/list")
    Observable<StudentDynamicListRespMsg> getStudentDynamicList(@Header("usertoken") String usertoken,
                                               @Query("user_lid") String userLid,
                                               @Query("page") Integer page,
                                               @Query("page_size") Integer pageSize);

    /**
     * Same paging as getStudentList plus a primitive type filter, which is always sent.
     */
    @GET("v1/user/class/teacher/type/list")
    Observable<ClassMemberListRespMsg> getTeacherListByType(@Header("usertoken") String usertoken,
                                               @Query("user_lid") String userLid,
                                               @Query("page") int page,
                                               @Query("page_size") int pageSize, @Query("type") int type);

    /**
     * Relative class-teacher detail path, unlike the root-level getTeacherInfo below.
     */
    @GET("v1/user/class/teacher/info")
    Observable<TeacherDetailRespMsg> getTeacherDetail(@Header("usertoken") String usertoken, @Query("teacher_lid") String teacherLid);

    /**
     * Returns a Call and uses the lid key, while getTeacherDetail uses teacher_lid for the same
     * kind of id.
     */
    @GET("/v1/user/teacher/info")
    Call<TeacherInfoRespMsg> getTeacherInfo(@Header("usertoken") String userToken,
                                          @Query("lid") String teacher_lid);

    /**
     * Relative path. It sends only the token header and user_lid.
     */
    @GET("v1/user/student/level/dan/info")
    Observable<LevelAndDuanInfoRespMsg> getStudentLevelAndDuanInfo(@Header("usertoken") String usertoken,
                                               @Query("user_lid") String userLid);

    /**
     * Lists commodities for one lesson. That lesson_lid is also accepted by
     * checkCommodityVipOrder.
     */
    @GET("/v2/commodity/lesson/list")
    Observable<CommdityInLessonRespMsg> loadCommdityInLessonList(@Header("usertoken") String usertoken,
                                             @Query("lesson_lid") String lessonLid);

    /**
     * Android-specific path, yet it returns the same CommodityVipRespMsg type as
     * loadCommdityVipList, so callers can switch between the two without changing their parsing.
     */
    @GET("/v2/commodity/vip/android/list")
    Observable<CommodityVipRespMsg> loadCommdityVipListWithChannel(@Header("usertoken") String usertoken );

    @GET("/v2/commodity/vip/list")
    Observable<CommodityVipRespMsg> loadCommdityVipList(@Header("usertoken") String usertoken);

    /**
     * Form POST whose result type, CheckPayInfoRespMsg, matches checkPayInfo and
     * getPeriodSkuDetail.
     */
    @FormUrlEncoded
    @POST("/v2/commodity/vip/order")
    Observable<CheckPayInfoRespMsg> checkCommodityVipOrder(@Header("usertoken") String usertoken,
                                                    @Field("commodity_lid") String commodityLid,
                                                    @Field("user_lid") String userLid,
                                                    @Field("lesson_lid") String lessonLid);

    /**
     * Paged credit shop list. Items are identified by the lid later passed to
     * getCreditsCommodityDetail and exchangeCreditsCommodity.
     */
    @GET("/v2/credits/commodity/list")
    Observable<CreditsCommodityListRespMsg> getCreditsCommodityList(@Header("usertoken") String usertoken,
                                                         @Query("page") int page,
                                                         @Query("page_size") int pageSize);


    @GET("/v2/credits/commodity/detail")
    Observable<CreditsCommodityDetailRespMsg> getCreditsCommodityDetail(@Header("usertoken") String usertoken,
                                                                @Query("credits_commodity_lid") String lid);

    /**
     * Takes the same course_lid key as loadCourseDiscount but returns CourseOpenInfoRespMsg.
     */
    @GET("/v1/course/discount/info")
    Observable<CourseOpenInfoRespMsg> queryCourseOpenInfo(@Header("usertoken") String usertoken, @Query("course_lid") String lessionLid);

    @GET("/v1/lesson/detail/info")
    Observable<LessonDetailRespMsg> getLessonDetail(@Header("usertoken") String usertoken, @Query("lesson_lid") String lessionLid);

    /**
     * The token travels as a form field, like buyClass and checkPayInfo, not as a header.
     */
    @FormUrlEncoded
    @POST("/v1/pay/order/balance")
    Observable<BaseRespMsg> balancePay(@Field("usertoken") String usertoken, @Field("commodity_lid") String lid);

    /**
     * Boxed Boolean and Integer arguments plus Strings mean any null, such as coupon_lid and
     * coupon_money when no coupon is used, is left out of the form body rather than sent blank.
     * The token is a form field here.
     */
    @FormUrlEncoded
    @POST("/v2/pay/wxpay/order/info")
    Observable<WechatPayRespMsg> wechatPay(@Field("usertoken") String usertoken, @Field("commodity_lid") String lid,
                              @Field("is_limit_pay") Boolean is_limit_pay,
                              @Field("coupon_lid") String coupon_lid,
                              @Field("coupon_money") Integer coupon_money,
                              @Field("lesson_lid") String lesson_lid);

    /**
     * Takes the same field set and token placement as wechatPay, so both payment paths accept
     * identical inputs and differ only in path and response type.
     */
    @FormUrlEncoded
    @POST("/v2/pay/alipay/order/info")
    Observable<AlipayRespMsg> alipay(@Field("usertoken") String usertoken, @Field("commodity_lid") String lid,
                              @Field("is_limit_pay") Boolean is_limit_pay,
                              @Field("coupon_lid") String coupon_lid,
                              @Field("coupon_money") Integer coupon_money,
                              @Field("lesson_lid") String lesson_lid);

    /**
     * Unlike wechatPay and alipay, this call sends the token as a header and adds user_lid.
     * Nullable boxed arguments are dropped from the body when null.
     */
    @FormUrlEncoded
    @POST("/v2/pay/monthly/exam/order")
    Observable<PayMonthlyExamOrderRespMsg> payMonthlyExamOrder(@Header("usertoken") String usertoken,
                                                        @Field("is_limit_pay") Boolean is_limit_pay,
                                                        @Field("commodity_lid") String lid,
                                                        @Field("lesson_lid") String lessonLid,
                                                        @Field("coupon_lid") String coupon_lid,
                                                        @Field("coupon_money") Integer coupon_money,
                                                        @Field("user_lid") String user_lid);

    /**
     * Shares LessonScheduleRespMsg and its String paging with getRecommend. level is a primitive
     * int and is always sent.
     */
    @GET("/v1/lesson/student/schedule/list")
    Observable<LessonScheduleRespMsg> getScheduleList(@Header("usertoken") String usertoken,
                                            @Query("level") int level,
                                            @Query("page") String page,
                                            @Query("page_size") String pageSize);

    /**
     * Form POST whose paging values go in the body as Strings. A null page or pageSize drops that
     * field.
     */
    @FormUrlEncoded
    @POST("/v1/lesson/schedule")
    Observable<LessonScheduleRespMsg> getLessonSchedule(@Header("usertoken") String usertoken,
                                               @Field("page") String page,
                                               @Field("page_size") String pageSize);

    /**
     * Overloads getLessonSchedule by arity only. This one targets /v1/tc and returns a Call.
     */
    @Deprecated
    @GET("/v1/tc/lesson/schedule")
    Call<LessonScheduleRespMsg> getLessonSchedule(@Header("usertoken") String usertoken);

    /**
     * Returns the same CosSignRespMsg type as getCosSign but from a separate log-specific path,
     * and takes the same file_name key.
     */
    @GET("/v1/cos/log/sign/get")
    Observable<CosSignRespMsg> getLogCosSign(@Header("usertoken") String usertoken,
                                   @Query("file_name") String fileName);

    /**
     * Multi-video counterpart of loadVideoTimepointList, keyed by lesson rather than video.
     */
    @GET("/v1/video/multi/timepoint/list")
    Observable<VideoTimepointListRespMsg> loadVideoTimepointMultiList(@Header("usertoken") String usertoken, @Query("lesson_lid") String lessonLid);

    /**
     * Fetches all videos of a lesson by lesson_lid, where getVideo fetches one by video_lid.
     */
    @GET("/v1/video/multi/get")
    Observable<VideoMultiGetRespMsg> getMultiVideo(@Header("usertoken") String usertoken, @Query("lesson_lid") String lessonLid);

    /**
     * quantity and credits are primitive ints, so both are always sent, even as 0. address_lid
     * refers to an entry returned by getCreditsExpressAddressList.
     */
    @FormUrlEncoded
    @POST("/v2/credits/commodity/exchange")
    Observable<BaseRespMsg> exchangeCreditsCommodity(@Header("usertoken") String usertoken,
                                              @Field("user_lid") String userLid,
                                              @Field("credits_commodity_lid") String creditsCommodityLid,
                                              @Field("address_lid") String addressLid,
                                              @Field("quantity") int quantity,
                                              @Field("credits") int credits);

    /**
     * Sends the old and new course ids as separate form fields. Swapping the two arguments would
     * switch courses in the opposite direction.
     */
    @FormUrlEncoded
    @POST("/v1/course/switch/to")
    Observable<BaseRespMsg> switchCourse(@Header("usertoken") String usertoken,
                                              @Field("course_old_lid") String oldCourseLid,
                                              @Field("course_new_lid") String newCourseLid);

    @GET("/v1/user/message/readable/info")
    Observable<ProfileInfoRespMsg> getProfileInfo(@Header("usertoken") String usertoken);

    /**
     * Each map entry becomes one form field. Retrofit throws when building the request if the map
     * has a null key or a null value.
     */
    @FormUrlEncoded
    @POST("/v1/user/student/profile/save")
    Observable<SaveProfileRespMsg> saveProfile(@Header("usertoken") String usertoken, @FieldMap Map<String, String> values);

    /**
     * Uses the same map-to-form encoding as saveProfile, sent to the v2 student info path with the
     * same response type.
     */
    @FormUrlEncoded
    @POST("/v2/user/student/info/save")
    Observable<SaveProfileRespMsg> saveProfileInfo(@Header("usertoken") String usertoken, @FieldMap Map<String, String> values);

    /**
     * Deprecated and token-free. It identifies the user by the uid query value alone.
     */
    @Deprecated
    @GET("/v1/user/room/enter")
    Call<EnterRoomRespMsg> enterRoom(@Query("room_id") String roomId, @Query("uid") String uid);

    /**
     * Counterpart of enterRoom with the same room_id and uid keys. Unlike enterRoom, it is not
     * marked deprecated.
     */
    @GET("/v1/user/room/exit")
    Call<BaseRespMsg> exitRoom(@Query("room_id") String roomId, @Query("uid") String uid);

    /**
     * Deprecated and token-free, with all three values sent as query Strings.
     */
    @Deprecated
    @GET("/v1/room/enter")
    Call<StudentEnterRoomRespMsg> enterRoomByStudent(@Query("enter_key") String key, @Query("uid") String uid, @Query("type") String type);

    // Credits
    @GET("/v2/user/credits")
    Observable<UserPointRespMsg> getUserPoint(@Header("usertoken") String usertoken, @Query("user_lid") String userLid);

    /**
     * Creates a new address. saveCreditsExpressAddress sends the same fields plus address_lid.
     */
    @FormUrlEncoded
    @POST("/v2/credits/express/address/add")
    Observable<BaseRespMsg> addCreditsExpressAddress(@Header("usertoken") String usertoken,
                                              @Field("user_lid") String userLid,
                                              @Field("consignee") String consignee,
                                              @Field("mobile") String mobile,
                                              @Field("address") String address);

    /**
     * card_group_lid selects one group from getCardGroupList. Paging uses primitive ints that are
     * always present.
     */
    @GET("/v2/credits/card/list")
    Observable<CardGroupDetailRespMsg> getCardList(@Header("usertoken") String usertoken,
                                            @Query("user_lid") String userLid,
                                            @Query("card_group_lid") String cardGroupLid,
                                            @Query("page") int page,
                                            @Query("page_size")int pageSize);

    @GET("/v2/credits/card/group/list")
    Observable<CardGroupRespMsg> getCardGroupList(@Header("usertoken") String usertoken,
                                           @Query("user_lid") String userLid,
                                           @Query("page") int page,
                                           @Query("page_size") int pageSize);

    /**
     * lesson_lid ties the fetched card to a lesson. A null lessonId drops that key.
     */
    @GET("/v2/credits/card/fetch")
    Observable<BaseRespMsg> getPointCard(@Header("usertoken") String usertoken,
                                  @Query("user_lid") String userLid,
                                  @Query("card_lid") String cardId,
                                  @Query("lesson_lid") String lessonId);

    /**
     * Despite being a GET, this endpoint deducts a lesson period. Its keys are camelCase and must
     * stay spelled exactly as shown.
     */
    @GET("/v2/student/right/lesson/period/deduct")
    Observable<BaseRespMsg> lessonConsume(@Header("usertoken") String usertoken,
                                          @Query("userLid") String userLid,
                                          @Query("lessonLid") String lessonLid,
                                          @Query("roomLid") String roomLid);

    /**
     * Relative monthly-exam path with snake_case keys and int paging.
     */
    @GET("v1/monthly/exam/appoint/student/list")
    Observable<GetExamStuListRespMsg> getExamStuList(@Header("usertoken") String userToken,
                                              @Query("lesson_lid") String lessonLid,
                                              @Query("user_lid") String userLid,
                                              @Query("page") int page,
                                              @Query("page_size") int pageSize);

    /**
     * Wrapping the body in Response means non-2xx statuses arrive as normal items rather than
     * errors. The subscriber must check isSuccessful(), because body() returns null on failure.
     */
    @GET("v1/homework/list")
    Observable<Response<HomeworkListRespMsg>> getHomeworkList(@Header("usertoken") String userToken,
                                                       @Query("user_lid") String userLid,
                                                       @Query("page") int page,
                                                       @Query("page_size") int pageSize);

    /**
     * Uses the same Response wrapper as getHomeworkList, so status checks fall to the caller.
     * Results are filtered by homework_lid.
     */
    @GET("v1//homework/result/list")
    Observable<Response<HomeworkResultListRespMsg>> getHomeworkResultList(@Header("usertoken") String userToken,
                                                                   @Query("user_lid") String userLid,
                                                                   @Query("homework_lid") String homeworkLid,
                                                                   @Query("page") int page,
                                                                   @Query("page_size") int pageSize);

    /**
     * Relative period-commodity path sharing CommodityVipRespMsg with the VIP commodity lists.
     */
    @GET("v2/commodity/period/android/vip/list")
    Observable<CommodityVipRespMsg> loadPeriodSkuCommodityList(@Header("usertoken") String token);

    @GET("v2/commodity/period/android/engagement/list")
    Observable<CommodityVipRespMsg> getPeriodStudentSku(@Header("usertoken") String token);

    /**
     * Despite the order-like path, this is a GET. It returns CheckPayInfoRespMsg for one
     * commodity_lid.
     */
    @GET("v2/commodity/period/android/vip/order")
    Observable<CheckPayInfoRespMsg> getPeriodSkuDetail(@Header("usertoken") String token,
                                                @Query("commodity_lid") String lid);

    /**
     * The commodity id goes in the query string, so Retrofit sends this POST with an empty body.
     */
    @POST("v2/pay/period/android/alipay/order/info")
    Observable<AlipayRespMsg> periodAlipay(@Header("usertoken") String token,
                                    @Query("commodity_lid") String lid);

    /**
     * Sends the same query and empty body as periodAlipay but returns WechatPayRespMsg.
     */
    @POST("v2/pay/period/android/wxpay/order/info")
    Observable<WechatPayRespMsg> periodWechatPay(@Header("usertoken") String token,
                                          @Query("commodity_lid") String lid);

    /**
     * The order result check here is a POST carrying order_lid as a query value, while
     * checkWechatPayResult uses GET on a different path.
     */
    @POST("v2/pay/period/android/wxpay/order/result")
    Observable<PeriodPayResultRespMsg> checkPeriodWechatResult(@Header("usertoken") String token,
                                                        @Query("order_lid") String lid);

    /**
     * Mirrors checkPeriodWechatResult and returns the same PeriodPayResultRespMsg, so both period
     * checks share handling.
     */
    @POST("v2/pay/period/android/alipay/order/result")
    Observable<PeriodPayResultRespMsg> checkPeriodAlipayResult(@Header("usertoken") String token,
                                                        @Query("order_lid") String lid);

    /**
     * Sends the token as a query value, like checkAliPayResult, rather than as the usertoken
     * header.
     */
    @GET("/v2/pay/wxpay/order/result")
    Observable<VipInfoRespMsg> checkWechatPayResult(@Query("usertoken") String usertoken,
                                    @Query("order_lid") String orderId);

    /**
     * Deprecated form POST. A null grade leaves the body with no fields.
     */
    @Deprecated
    @FormUrlEncoded
    @POST("/v1/course/grade/list")
    Observable<CourseForGradeListRespMsg> loadCourseListForGrade(@Header("usertoken") String usertoken,
                                                           @Field("grade") Integer grade);

    /**
     * Sends the card password as a query value. It returns VipInfoRespMsg, the same type as the
     * pay result checks.
     */
    @GET("/v2/commodity/card/exchange")
    Observable<VipInfoRespMsg> cardExchange(@Header("usertoken") String usertoken,
                                     @Query("user_lid") String stuLid,
                                     @Query("card_pwd")String cardPwd);

    /**
     * is_valid is a primitive boolean and is always sent. A null commodityId omits commodity_lid.
     */
    @GET("/v2/coupon/list")
    Observable<DiscountCardListRespMsg> getCurrentDiscountCardList(@Header("usertoken") String usertoken,
                                                     @Query("page") int page,
                                                     @Query("page_size") int pageSize,
                                                     @Query("is_valid") boolean isValid,
                                                     @Query("commodity_lid") String commodityId);

    /**
     * Lists award lessons for a user and lesson. Entries are later claimed by fetchAward with a
     * card_lid.
     */
    @GET("v1/award/lesson/list")
    Observable<AwardLessonRespMsg> getAwardLessonList(@Header("usertoken") String usertoken,
                                               @Query("user_lid") String userLid, @Query("lesson_lid") String lessonLid);

    /**
     * type is a boxed Integer, so passing null leaves the key out of the query.
     */
    @GET("v1/award/fetch")
    Observable<BaseRespMsg> fetchAward(@Header("usertoken") String usertoken,
                                @Query("user_lid") String userLid,
                                @Query("lesson_lid") String lessonLid,
                                @Query("card_lid") String cardLid,
                                @Query("type") Integer type);

    /**
     * openRedPackage sends the same user, lesson and red package keys, adding teacher_lid and a
     * version.
     */
    @GET("/v2/redpackage/get")
    Observable<BaseRespMsg> getRedPackage(@Header("usertoken") String usertoken,
                                   @Query("user_lid") String userLid,
                                   @Query("lesson_lid") String lessonLid,
                                   @Query("red_package_lid") String redPackageLid,
                                   @Query("item_lid") String itemLid);

    /**
     * red_package_version is a primitive int and is always sent, even as 0.
     */
    @GET("/v2/redpackage/open")
    Observable<OpenRedPackageRespMsg> openRedPackage(@Header("usertoken") String usertoken,
                                              @Query("user_lid") String userLid,
                                              @Query("lesson_lid") String lessonLid,
                                              @Query("red_package_lid") String redPackageLid,
                                              @Query("teacher_lid") String teacherLid,
                                              @Query("red_package_version") int redPackageVersion);

    /**
     * Token header plus user_lid, returning referral award data.
     */
    @GET("/v2/coupon/referral/award/info")
    Observable<ReferralInfoRespMsg> getReferralInfo(@Header("usertoken") String usertoken,
                                             @Query("user_lid") String userLid);

    /**
     * Relative path. It takes the lesson_lid of the lesson being shared.
     */
    @GET("v1/lesson/vip/share")
    Observable<ShareInfoRespMsg> getShareInfo(@Header("usertoken") String usertoken,
                                       @Query("lesson_lid") String lessonLid);


    /**
     * Returns the server time. The token is the only argument.
     */
    @GET("/v1/timesync")
    Observable<ServerTimeRespMsg> getServerTime(@Header("usertoken") String usertoken);

    /**
     * Relative path under the base URL. Values are sent as query strings.
     */
    @GET("v1/stuanswer/process")
    Observable<StuAnswerProcessRespMsg> loadStuAnswerProcess(@Header("usertoken") String usertoken,
                                              @Query("lesson_lid") String lessonLid,
                                              @Query("user_lid") String userLid);

    /**
     * Token-only form. The overload below adds is_interview, and passing null to it gives this
     * same request.
     */
    @GET("/v1/navigate/level/list")
    Observable<TopicLevelListRespMsg> loadTopicLevelList(@Header("usertoken") String usertoken);

    /**
     * Boxed Boolean, so a null isInterview omits the key. A non-null value is sent as "true" or
     * "false".
     */
    @GET("/v1/navigate/level/list")
    Observable<TopicLevelListRespMsg> loadTopicLevelList(@Header("usertoken") String usertoken, @Query("is_interview") Boolean isInterview);

    /**
     * Returns a Call. book_img_lid selects the image around which neighbouring images are
     * returned.
     */
    @GET("/v1/book/img/around")
    Call<BookImgListRespMsg> getBookImageInfo(@Header("usertoken") String usertoken,
                                                @Query("book_lid") String bookLid,
                                                @Query("book_img_lid") String bookImgLid);

    /**
     * Relative path returning grade levels. getAgeList uses a sibling path under the same prefix.
     */
    @GET("v2/user/student/level/list")
    Observable<GradeLevelsRespMsg> getGradeLevels(@Header("usertoken") String userToken);

    @GET("v2/user/student/age/level/list")
    Observable<AgeListRespMsg> getAgeList(@Header("usertoken") String userToken);

    /**
     * The whole diagnosis result is passed as one String in the result_str form field.
     */
    @FormUrlEncoded
    @POST("v1/network/diagnosis/save")
    Observable<BaseRespMsg> saveNetworkDiagnosis(@Header("usertoken") String userToken, @Field("result_str") String resultStr);

    /**
     * Relative path with a camelCase userLid key, as in the v3 endpoints.
     */
    @GET("v2/user/homepage/red")
    Observable<LessonUserStatusRespMsg> getLessonUserStatus(@Header("usertoken") String userToken,
                                                     @Query("userLid") String userLid);
}
