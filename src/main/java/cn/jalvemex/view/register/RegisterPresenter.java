/*
 * Drives the sign-up steps for the activity and makes every network call on the io scheduler, with
 * results delivered on the main thread. The constructor saves the handed-over token and id, then
 * requests the age levels. The steps run in order: validateNames records the names, uploadImage
 * may record an avatar path, and getRecommendDesc reads the age levels. saveProfile sends all of
 * these; on success it calls requestTrial, which opens the trial page or goes home. State passes
 * between these calls only through fields, so the order matters: saveProfile sends whatever names
 * the last validateNames call recorded.
 */
package cn.jalvemex.view.register;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import cn.jalvemex.R;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.response.AgeListRespMsg;
import cn.jalvemex.model.net.response.GetTryRespMsg;
import cn.jalvemex.model.net.response.SaveProfileRespMsg;
import cn.jalvemex.model.net.response.UpdateImageRespMsg;
import cn.jalvemex.view.profile.ModifyProfilePresenter;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Signs up the new student LoginPresenter hands over (extras user_token and user_lid): names,
 * avatar, birthday; then the free trial the backend grants a student once, and home.
 */
public class RegisterPresenter {
    private final RegisterActivity activity;
    private final XlhService service;

    /**
     * Null until the age list arrives or when that request fails; until then getRecommendDesc
     * returns "".
     */
    List<AgeListRespMsg.AgeLevel> ageLevels;
    /**
     * Not set in this class; saveProfile sends whatever value it holds at that moment.
     */
    String birthday;
    private String chineseName;
    private String englishName;
    /**
     * Set only by a successful upload; when it is empty, no avatar field is sent.
     */
    private String headImg;

    public RegisterPresenter(RegisterActivity activity, XlhService service) {
        this.activity = activity;
        this.service = service;
        // stored as at login, so the following requests and the home screen run as this student
        UserInfoManager.getInstance().setUserToken(activity.getIntent().getStringExtra("user_token"));
        UserInfoManager.getInstance().setUserLid2(activity.getIntent().getStringExtra("user_lid"));
        // Runs after the token is saved, because the request reads it back through getUserToken.
        loadAgeList();
    }

    public boolean validateNames(EditText chineseInput, EditText englishInput) {
        // Both names are trimmed before the check, so input of only spaces counts as empty and the
        // result is false.
        chineseName = chineseInput.getText().toString().trim();
        englishName = englishInput.getText().toString().trim();
        return !TextUtils.isEmpty(chineseName) && !TextUtils.isEmpty(englishName);
    }

    /** Uploads the cropped avatar, then shows the next page; with none cropped the default avatar stays. */
    public void uploadImage(Uri uri) {
        String path = ModifyProfilePresenter.getFilePath(activity, uri);
        // When no readable file is found, the flow moves to the next page without an upload, and
        // headImg keeps its earlier value.
        if (path == null || !new File(path).isFile()) {
            activity.hideKeyboardAndNext();
            return;
        }
        // The whole file is sent as the request body, with type multipart/form-data.
        service.uploadImage(RequestBody.create(MediaType.parse("multipart/form-data"), new File(path)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UpdateImageRespMsg>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the student stays on this page and may try again.
                        CrashReport.postCatchedException(e);
                        activity.showToast("上传图片失败，请检查网络并重试");
                    }

                    @Override
                    public void onNext(UpdateImageRespMsg msg) {
                        // The flow moves on only when the status is 200 and a path came back; any
                        // other reply shows the error and stays on the page.
                        if (msg.getStatusCode() == 200 && msg.getData() != null) {
                            headImg = msg.getData().getPath();
                            activity.hideKeyboardAndNext();
                        } else {
                            activity.showToast("上传图片失败，请检查网络并重试");
                        }
                    }
                });
    }

    /** The recommendation of the age level whose birthday range holds the date, or "". */
    public String getRecommendDesc(Date date) {
        // Levels missing either bound are skipped, and the first level that matches is used. Both
        // bounds are inclusive: a date equal to the minimum or the maximum birthday matches.
        if (ageLevels != null) {
            for (AgeListRespMsg.AgeLevel level : ageLevels) {
                if (level.getMin_birthday() != null && level.getMax_birthday() != null
                        && !date.before(level.getMin_birthday()) && !date.after(level.getMax_birthday())) {
                    return level.getRecommend_desc();
                }
            }
        }
        return "";
    }

    public void saveProfile() {
        HashMap<String, String> fields = new HashMap<>();
        // Uses the names from the last validateNames call; HashMap also accepts a null value here.
        fields.put("chinese_name", chineseName);
        fields.put("english_name", englishName);
        fields.put("birthday", birthday);
        // Leaving head_img out when no upload succeeded means the request carries no avatar field
        // at all.
        if (!TextUtils.isEmpty(headImg)) {
            fields.put("head_img", headImg);
        }
        service.saveProfileInfo(getUserToken(), fields)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SaveProfileRespMsg>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        CrashReport.postCatchedException(e);
                        activity.showToast("保存失败，请检查网络并重试");
                    }

                    @Override
                    public void onNext(SaveProfileRespMsg msg) {
                        // The grade is stored only when the reply carries one. The trial request
                        // follows on any 200 reply.
                        if (msg.getStatusCode() == 200) {
                            if (msg.getData() != null && msg.getData().getGrade() != null) {
                                UserInfoManager.getInstance().setGrade2(msg.getData().getGrade());
                            }
                            requestTrial();
                        } else {
                            // On any other status, the server's status text is shown and the
                            // student stays on the page.
                            activity.showToast(msg.getStatusText());
                        }
                    }
                });
    }

    /** The trial page when the backend grants the free trial, else home. */
    private void requestTrial() {
        service.openCourseListen(getUserToken(), null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetTryRespMsg>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Even when the trial request fails, the student is sent home, so sign-up
                        // still ends after a saved profile.
                        CrashReport.postCatchedException(e);
                        activity.goToMain(0);
                    }

                    @Override
                    public void onNext(GetTryRespMsg msg) {
                        // The trial page opens only for a 200 reply with data; anything else goes
                        // home.
                        if (msg.getStatusCode() == 200 && msg.getData() != null) {
                            activity.startGetTry(activity.getString(R.string.get_try_title), msg.getData().getRecentLessonInfo(), 0);
                        } else {
                            activity.goToMain(0);
                        }
                    }
                });
    }

    private void loadAgeList() {
        service.getAgeList(getUserToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AgeListRespMsg>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The failure is only reported; ageLevels stays null, so no recommendation
                        // is shown.
                        CrashReport.postCatchedException(e);
                    }

                    @Override
                    public void onNext(AgeListRespMsg msg) {
                        // A reply with any status other than 200 is ignored, which leaves
                        // ageLevels as it was.
                        if (msg.getStatusCode() == 200) {
                            ageLevels = msg.getData();
                        }
                    }
                });
    }

    private String getUserToken() {
        // Read at call time, so each request uses the token saved in the constructor.
        return UserInfoManager.getInstance().getUserToken();
    }
}
