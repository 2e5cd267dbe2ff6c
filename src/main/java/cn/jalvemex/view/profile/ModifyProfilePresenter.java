/*
 * Backs the profile-editing screen. Once attached to its view, it fetches the age list, fills the
 * screen from the StudentInfo passed in the launching intent, and sends only the changed fields
 * (birthday and head image path) to the server. Uploading an image first stores the returned path
 * in headImg and then calls saveProfile, so the new image goes out in the same save request as any
 * birthday change. A successful save updates studentInfo and the stored grade, broadcasts the new
 * info locally, and clears headImg. Every network call runs on the io scheduler and delivers its
 * result on the main thread.
 */
package cn.jalvemex.view.profile;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.bean.StudentInfo;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.response.AgeListRespMsg;
import cn.jalvemex.model.net.response.SaveProfileRespMsg;
import cn.jalvemex.model.net.response.UpdateImageRespMsg;
import cn.jalvemex.ui.processor.CropWhiteCircleProcessor;
import cn.jalvemex.utils.ErrorCodeUtils;
import cn.jalvemex.view.mvp.PresenterAttacher;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.androidannotations.annotations.EBean;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EBean
public class ModifyProfilePresenter extends PresenterAttacher {
    private ModifyProfileActivity activity;
    private XlhService service;

    /**
     * Taken from the intent's "profile" extra on the first loadProfile call, then updated in place
     * after each successful save.
     */
    public StudentInfo studentInfo;
    /**
     * Server path of an uploaded head image that has not been saved yet. The upload success
     * handler sets it, and a successful save clears it.
     */
    private String headImg;
    /**
     * Filled by loadAgeList only when the server answers with status 200; stays null until then or
     * after a failure.
     */
    List<AgeListRespMsg.AgeLevel> ageLevels;
    /**
     * Birthday being edited. loadProfile seeds it from studentInfo, and buildChangedFields sends
     * it only when it is not the same Date instance that studentInfo holds.
     */
    Date birthday;

    /**
     * Casts the attached view to the activity and fetches the service before loading ages. Every
     * other method here relies on these two fields, so attachment must happen first.
     */
    @Override
    public void onPresenterAttached() {
        super.onPresenterAttached();
        activity = (ModifyProfileActivity) view;
        service = XlhApi.getInstance().getXlhService();
        loadAgeList();
    }


    /**
     * Reads the profile extra only when studentInfo is still null, then shows the head image,
     * names and birthday. The image is requested only when head_img is non-empty.
     */
    public  void loadProfile(){
        if(studentInfo == null){
            studentInfo = (StudentInfo) activity.getIntent().getSerializableExtra("profile");
        }


        if(studentInfo.getHead_img() != null && !TextUtils.isEmpty(studentInfo.getHead_img())){
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(studentInfo.getHead_img()))
                    .setPostprocessor(new CropWhiteCircleProcessor(activity))
                    .build();

            // Passing the view's current controller as the old one lets Fresco reuse it. The casts
            // are needed because the builder's chained setters return the generic builder type.
            PipelineDraweeController controller = (PipelineDraweeController) ((PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request))
                    .setOldController( activity.getHeadImageView().getController()))
                    .build();
            activity.getHeadImageView().setController(controller);
        }
        activity.showNames(studentInfo.getChinese_name(), studentInfo.getEnglish_name());
        // Copies the reference, so buildChangedFields treats the birthday as unchanged until this
        // field is replaced by another Date object.
        birthday = studentInfo.getBirthday();
        activity.showBirthday(activity.formatDate(birthday));
    }

    /**
     * With nothing changed, no request is made and no toast appears.
     */
    public void saveProfile(){
        HashMap<String,String> changedFields = buildChangedFields(studentInfo);

        if(changedFields.size() != 0){
            service.saveProfileInfo(getUserToken(),changedFields)
                    .subscribeOn( Schedulers.io())
                    .observeOn( AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure, handleError reports the exception and may show the error
                            // state, and the failure toast is shown in every case.
                            e.printStackTrace();
                            handleError(e);
                            Toast.makeText(activity, "修改失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(Object o) {
                            handleResponse((SaveProfileRespMsg) o);
                        }

                        // Only status 200 counts as success. studentInfo then takes the server's
                        // values, the user's grade is stored, and a local broadcast with action
                        // cn.jalvemex.modify_profile carries the updated info to registered
                        // receivers.
                        public void  handleResponse(SaveProfileRespMsg saveProfileRespMsg){
                            if(saveProfileRespMsg.getStatusCode() == 200){
                                studentInfo.fromSaveProfileRespMsg(saveProfileRespMsg);
                                UserInfoManager.getInstance().setGrade2(saveProfileRespMsg.getData().getGrade());
                                Intent intent = new Intent();
                                intent.putExtra("data", studentInfo);
                                intent.setAction("cn.jalvemex.modify_profile");
                                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                                // Clearing the path keeps the same image from being sent again
                                // with the next save.
                                headImg = null;
                                Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(activity, "修改失败", Toast.LENGTH_SHORT).show();
                            }
                        }


                    });
        }

    }

    /**
     * Resolves the uri to a file path and uploads that file as multipart form data. A 200 response
     * with data hands the returned path to saveProfile. The loading indicator is hidden after any
     * response that reaches onNext.
     */
    public void uploadImage(Uri uri){

        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), new File(getFilePath(activity,uri)));

        service.uploadImage(requestFile)
                .subscribeOn(Schedulers.io())
                .observeOn( AndroidSchedulers.mainThread())
                .subscribe(new Observer() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Toast.makeText(activity, "上传图片失败，请检查网络并重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((UpdateImageRespMsg) o);
                    }

                    public void  handleResponse(UpdateImageRespMsg modifyProfileResponse){
                        if(modifyProfileResponse.getStatusCode() == 200 && modifyProfileResponse.getData() != null){
                            headImg = modifyProfileResponse.getData().getPath();
                            saveProfile();
                            }
                        activity.statusHelper.hideLoading();
                        }


                });
    }


    /**
     * Errors are only printed, so ageLevels keeps whatever value it had.
     */
    public void loadAgeList(){
        service.getAgeList(getUserToken())
                .subscribeOn( Schedulers.io())
                .observeOn( AndroidSchedulers.mainThread())
                .subscribe(new Observer() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((AgeListRespMsg) o);
                    }

                    public void handleResponse(AgeListRespMsg ageListRespMsg){
                        if(ageListRespMsg.getStatusCode() == 200){
                            ageLevels = ageListRespMsg.getData();
                        }
                    }
                });
    }


    /**
     * Turns a uri into a file-system path. A uri with no scheme or the file scheme yields its path
     * directly. A content uri is looked up through the content resolver, reading the MediaStore
     * DATA column of the first row. A null uri, any other scheme, a null or empty cursor, or a
     * missing column all yield null.
     */
    public static String getFilePath(Context context, Uri uri) {
        String uriStr = null;
        if (uri != null) {
            String scheme = uri.getScheme();
            if (scheme == null)
                uriStr = uri.getPath();
            else if ("file".equals(scheme)) {
                uriStr = uri.getPath();
            } else if ("content".equals(scheme)) {
                String[] filePathColumn = { MediaStore.Images.Media.DATA };
                Cursor cursor = context.getContentResolver().query(uri,
                        filePathColumn, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor
                                .getColumnIndex(filePathColumn[0]);
                        if (columnIndex > -1) {
                            String picturePath = cursor
                                    .getString(columnIndex);
                            uriStr = picturePath;

                        }
                    }
                    // The cursor is closed whether or not a row or column was found.
                    cursor.close();
                }
            }
        }
        return uriStr;
    }

    private String getUserToken() {
        return UserInfoManager.getInstance().getUserToken();
    }

    /**
     * Builds the map sent by saveProfile, formatting the birthday with the activity's formatDate.
     * Example: a newly picked birthday plus an uploaded path gives two entries, birthday and
     * head_img. Neither change gives an empty map, which saveProfile skips.
     */
    public HashMap<String,String> buildChangedFields(StudentInfo studentInfo){
        HashMap<String,String > changedFields = new HashMap<>();
        if(birthday != null && birthday != this.studentInfo.getBirthday()){
            changedFields.put("birthday", activity.formatDate(birthday));
        }
        if(!TextUtils.isEmpty(headImg) && !"".equals(headImg)){
            changedFields.put("head_img", headImg);
        }
        return changedFields;

    }


    /**
     * Every error is posted to the crash report first. An HTTP error shows the error state only
     * when ErrorCodeUtils classifies its code as 1. Unknown-host, timeout and connect failures
     * always show it. Anything else is only printed.
     */
    private void handleError(Throwable throwable){
        CrashReport.postCatchedException(throwable);
        if(throwable instanceof HttpException){
            int errCode = ErrorCodeUtils.classifyCode(((HttpException)throwable).code());
            if(errCode == 1){
                activity.statusHelper.showError();
            }

        }else if (throwable instanceof UnknownHostException || throwable instanceof SocketTimeoutException
                || throwable instanceof ConnectException) {
            activity.statusHelper.showError();
        } else {
            throwable.printStackTrace();
        }
    }


}
