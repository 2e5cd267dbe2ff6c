/*
 * Fetches one page of teachers of a given type for the current user and shows them in the
 * activity. It switches the activity to loading before the request and to content afterwards. The
 * token and user id are read at call time.
 */
package cn.jalvemex.view.classgroup;

import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.response.ClassMemberListRespMsg;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class TeacherClassifyListPresenter {

    TeacherClassifyListActivity activity;

    XlhService service;

    public TeacherClassifyListPresenter(TeacherClassifyListActivity activity, XlhService service) {
        this.activity = activity;
        this.service = service;
    }

    /**
     * The teacher type comes from the caller; the class list opens this screen with type 1 or 2.
     */
    public void loadTeacherList(int teacherType, int page, int pageSize) {
        // Loading is shown before the request. A non-200 reply never calls showContent,
        // so loading stays visible.
        activity.showLoading();

        // Request runs on the io scheduler; callbacks run on the main thread.
        service.getTeacherListByType(getUserToken(), getUserLid(), teacherType, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // An error switches back to content without new members, so any earlier
                        // list stays visible.
                        activity.showContent();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((ClassMemberListRespMsg) o);
                    }

                    public void handleResponse(ClassMemberListRespMsg listRespMsg) {
                        // On 200 the teacher list is passed to the activity, and then content is
                        // shown.
                        if (listRespMsg != null && listRespMsg.getStatusCode() == 200) {
                            activity.showMembers(listRespMsg.getData().getTeacher_list());
                            activity.showContent();
                        }
                    }
                });
    }

    /**
     * Token read from the UserInfoManager singleton.
     */
    protected String getUserToken() {
        return UserInfoManager.getInstance().getUserToken();
    }

    /**
     * User id from getUserLid2, sent with each request.
     */
    protected String getUserLid() {
        return UserInfoManager.getInstance().getUserLid2();
    }
}
