/*
 * Loads the results submitted for one homework, chosen by the lid given at construction, page by
 * page, and shows them in the detail activity's RecyclerView. loadResultList fetches on an IO
 * thread and merges each page into the shared results list on the main thread, where the inner
 * ResultAdapter reads it. A 200 reply creates or refreshes the adapter, and a failed request still
 * creates it if it is missing, so the screen gets at least an empty list. Tapping a result's cover
 * opens the video player for it.
 */
package cn.jalvemex.view.classgroup.homework;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jalvemex.R;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.log.Analytics;
import cn.jalvemex.model.bean.homework.HomeworkResultItem;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.response.HomeworkResultListRespMsg;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;

import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeworkResultPresenter {
    HomeworkDetailActivity activity;
    /**
     * Null until a reply with data arrives; getItemCount reports zero rows until then.
     */
    ArrayList<HomeworkResultItem> results;
    XlhService service;
    String homeworkLid;
    ResultAdapter adapter;
    LayoutInflater inflater;

    public HomeworkResultPresenter(HomeworkDetailActivity activity, XlhService service, String homeworkLid){
        this.activity = activity;
        this.service = service;
        this. homeworkLid = homeworkLid;
        inflater = LayoutInflater.from(this.activity);
    }

    /**
     * page is final because the subscriber compares it with 1 when the reply arrives; homeworkLid
     * is sent with every page.
     */
    public void loadResultList(final int page, int count) {
        service.getHomeworkResultList(getToken(), getUserId(), homeworkLid, page, count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // If no adapter exists yet, a failure still creates one, so the activity
                        // shows an empty list (getItemCount is 0 while results is null) instead of
                        // having no adapter.
                        CrashReport.postCatchedException(e);
                        if (adapter==null){
                            adapter = new ResultAdapter();
                            activity.setupRecyclerView(adapter);
                        }
                    }

                    @Override
                    public void onNext(Object response) {
                        handleResponse((Response<HomeworkResultListRespMsg>)response);
                    }

                    public void handleResponse(Response<HomeworkResultListRespMsg> response) {
                        if (response.isSuccessful()) {
                            HomeworkResultListRespMsg body = response.body();
                            // A successful HTTP reply can still hold an API error in its body
                            // status code, which the else branch logs.
                            if (body.getStatusCode() == 200) {
                                if (body.getData()!=null) {
                                    // the first page replaces the list, later pages are appended
                                    if (page==1) {
                                        results = body.getData().getHomework_result_list();
                                    }else {
                                        if (results == null) {
                                            results = body.getData().getHomework_result_list();
                                        } else {
                                            // For example, a first page of 5 results and then page
                                            // 2 with 5 more leaves 10, added into the list object
                                            // received for page 1; loading page 1 again replaces
                                            // it.
                                            results.addAll(body.getData().getHomework_result_list());
                                        }
                                    }
                                }
                                // Reached for every 200 reply, even one with null data, so the
                                // list is set up or refreshed with whatever results already holds.
                                if (adapter==null){
                                    adapter = new ResultAdapter();
                                    activity.setupRecyclerView(adapter);
                                }else {
                                    adapter.notifyDataSetChanged();
                                }
                                // The success event is logged for every 200 reply, including one
                                // with null data; analytics exceptions go to Bugly and are
                                // swallowed.
                                try {
                                    Analytics.getInstance().logResponseEvent(response, "VideoHomework", "loadResultListSuccess");
                                } catch (Exception e) {
                                    CrashReport.postCatchedException(e);
                                }
                            } else {
                                try {
                                    Analytics.getInstance().logResponseError(response, "VideoHomework", "loadResultListFail", String.format("apiError, statusCode:%d, statusMsg:%s", body.getStatusCode(), body.getStatusText()));
                                } catch (Exception e) {
                                    CrashReport.postCatchedException(e);
                                }
                            }
                        } else {
                            try {
                                // Non-2xx replies log only the HTTP code.
                                Analytics.getInstance().logResponseError(response, "VideoHomework", "loadResultListFail", String.format("serverError, httpCode:%d", response.code()));
                            } catch (Exception e) {
                                CrashReport.postCatchedException(e);
                            }
                        }
                    }
                });
    }

    /**
     * An inner class that reads the presenter's results and inflater; its rows use the detail
     * activity's view holder.
     */
    public class ResultAdapter extends RecyclerView.Adapter {


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public HomeworkDetailActivity.HomeworkDetailViewHolder createHolder(ViewGroup parent, int viewType) {
            return new HomeworkDetailActivity.HomeworkDetailViewHolder(inflater.inflate(R.layout.item_homeword_result, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((HomeworkDetailActivity.HomeworkDetailViewHolder) holder, position);
        }

        public void bindItem(HomeworkDetailActivity.HomeworkDetailViewHolder holder, final int position) {
            holder.bind(results.get(position));
            // Only the cover image is clickable; it opens the video screen with the url of the
            // result at the position passed in when the row was bound.
            holder.coverSdv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeworkVideoActivity_.intent(activity).videoUrl(results.get(position).getVideo_url()).start();
                }
            });
        }

        @Override
        public int getItemCount() {
            return null==results?0:results.size();
        }

    }
    /**
     * The credentials are read from the user manager on each request; protected so a subclass can
     * override them.
     */
    protected String getToken() {
        return UserInfoManager.getInstance().getUserToken();
    }

    protected String getUserId() {
        return UserInfoManager.getInstance().getUserLid2();
    }

}
