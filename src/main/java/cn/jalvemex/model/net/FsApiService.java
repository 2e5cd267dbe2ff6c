/*
 * Declares classroom, quiz, student, commodity, credits and monthly-exam endpoints as Retrofit GET
 * calls that return RxJava Observables of the whole Retrofit Response, so a caller can check the
 * HTTP status before reading the body. Each call sends the user token in a usertoken header and
 * its identifiers as query parameters. Responses of this shape fit LoginHttpResultFunc, which
 * turns token-invalid status codes in the body into stream errors. XlhApi builds this service on
 * its Gson-based Retrofit, so bodies are parsed from JSON into the response classes.
 */
package cn.jalvemex.model.net;

import cn.jalvemex.model.net.response.BaseRespMsg;
import cn.jalvemex.model.net.response.CommdityInLessonRespMsg;
import cn.jalvemex.model.net.response.EnterLessonRespMsg;
import cn.jalvemex.model.net.response.GetExamStuListRespMsg;
import cn.jalvemex.model.net.response.MonthExamPointListRespMsg;
import cn.jalvemex.model.net.response.QuizListRespMsg;
import cn.jalvemex.model.net.response.StuAnswerProcessRespMsg;
import cn.jalvemex.model.net.response.StudentInfoRespMsg;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import rx.Observable;

// 该接口支持rxjava
public interface FsApiService {

    @GET("/v1/lesson/enter")
    Observable<Response<EnterLessonRespMsg>> enterClassroom(@Header("usertoken") String usertoken,
                                                   @Query("lesson_lid") String lesson_lid);

    /**
     * 加载题目
     */
    @GET("/v1/quiz/list")
    Observable<Response<QuizListRespMsg>> loadQuizList(@Header("usertoken") String usertoken,
                                                        @Query("courseware_lid") String courseware_lid,
                                                        @Query("lesson_lid") String lesson_lid,
                                                        @Query("lesson_type") int lesson_type);

    /**
     * 获取课堂学生信息
     */
    @GET("/v3/lesson/student/info")
    Observable<Response<StudentInfoRespMsg>> getLessonStudentInfo(@Header("usertoken") String usertoken,
                                                           @Query("lessonLid") String lesson_lid);

    /**
     * 保存英文名录音
     */
    @GET("/v3/student/ename/voice/save")
    Observable<Response<BaseRespMsg>> saveEnameVoice(@Header("usertoken") String usertoken,
                                              @Query("userLid") String user_lid,
                                              @Query("englishName") String englishName,
                                              @Query("voiceUrl") String voiceUrl);

    /***
     * 获取商品列表
     */
    @GET("/v2/commodity/lesson/list")
    Observable<Response<CommdityInLessonRespMsg>> loadCommdityInLessonList(@Header("usertoken") String usertoken,
                                                                    @Query("lesson_lid") String lesson_lid);

    /**
     * 领取积分卡
     */
    @GET("/v2/credits/card/fetch")
    Observable<Response<BaseRespMsg>> getPointCard(@Header("usertoken") String usertoken,
                                          @Query("user_lid") String user_lid,
                                          @Query("card_lid") String card_lid,
                                          @Query("lesson_lid") String lesson_lid);

    /**
     * 课堂答题过程统计
     */
    @GET("v1/stuanswer/process")
    Observable<Response<StuAnswerProcessRespMsg>> loadStuAnswerProcess(@Header("usertoken") String accessToken,
                                                                @Query("lesson_lid") String lesson_id,
                                                                @Query("user_lid") String user_id);

    /**
     *  月考知识点列表
     */
    @GET("v1/monthly/exam/get/point/list")
    Observable<Response<MonthExamPointListRespMsg>> getExamPointList(@Header("usertoken") String accessToken,
                                                              @Query("exam_course_lid") String examCourseLid);

    /**
     *  考试学生列表
     */
    @GET("v1/monthly/exam/appoint/student/list")
    Observable<Response<GetExamStuListRespMsg>> getExamStuList(@Header("usertoken") String accessToken,
                                                     @Query("lesson_lid") String lesson_lid,
                                                     @Query("user_lid") String user_id,
                                                     @Query("page") int page,
                                                     @Query("page_size") int page_size);

    /**
     * 获取学生详细信息
     */
    @GET("/v2/user/student/info")
    Observable<Response<StudentInfoRespMsg>> loadUserStudentInfo(@Header("usertoken") String accessToken,
                                                          @Query("lid") String lid);

}
