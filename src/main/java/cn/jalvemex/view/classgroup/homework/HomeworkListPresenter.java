/*
 * Loads the user's homework list page by page from the network service and shows it in a
 * RecyclerView that the activity sets up. loadList runs the request on an IO thread and handles
 * the reply on the main thread, where each page is merged into the shared items list. The inner
 * ListAdapter reads that same list, so each change to items is followed by creating the adapter or
 * notifying it. Tapping a row opens the detail screen for that homework.
 */
package cn.jalvemex.view.classgroup.homework;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jalvemex.R;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.log.Analytics;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.model.bean.homework.HomeworkItem;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.response.HomeworkListRespMsg;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;

import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeworkListPresenter {
    HomeworkListActivity activity;
    /**
     * Stays null until a reply carrying data arrives, and getItemCount reports zero rows while it
     * is null.
     */
    ArrayList<HomeworkItem> items;
    XlhService service;
    /**
     * Stays null until the first 200 reply, which creates it and hands it to setupRecyclerView; no
     * later reply repeats that call.
     */
    ListAdapter adapter;
    LayoutInflater inflater;

    public HomeworkListPresenter(HomeworkListActivity activity, XlhService service){
        this.activity = activity;
        this.service = service;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * page is final because the subscriber reads it when the reply arrives, to choose between
     * replacing and appending.
     */
    public void loadList(final int page, int count) {
        service.getHomeworkList(getToken(), getUserId(), page, count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures here are only logged and no adapter is created, so a failed
                        // first load leaves the list without an adapter.
                        AppLogger.logException(e);
                    }

                    @Override
                    public void onNext(Object response) {
                        handleResponse((Response<HomeworkListRespMsg>)response);
                    }

                    public void handleResponse(Response<HomeworkListRespMsg> response) {
                        if (response.isSuccessful()) {
                            HomeworkListRespMsg body = response.body();
                            // An HTTP success can still carry an API error in the body's status
                            // code, which the else branch logs.
                            if (body.getStatusCode() == 200) {
                                if (body.getData()!=null) {
                                    // the first page replaces the list, later pages are appended
                                    if (page==1) {
                                        items = body.getData().getHomework_list();
                                    }else {
                                        if (items == null) {
                                            items = body.getData().getHomework_list();
                                        } else {
                                            // For example, page 1 with 10 items and then page 2
                                            // with 10 more leaves 20 items, added into the list
                                            // object received for page 1.
                                            items.addAll(body.getData().getHomework_list());
                                        }
                                    }
                                    // Analytics exceptions are sent to Bugly and swallowed so they
                                    // cannot interrupt the list update.
                                    try {
                                        Analytics.getInstance().logResponseEvent(response, "VideoHomework", "loadListSuccess");
                                    } catch (Exception e) {
                                        CrashReport.postCatchedException(e);
                                    }
                                }
                                // Runs even when data is null, so a 200 reply without data still
                                // sets up or refreshes the list with whatever items already holds.
                                if (adapter == null) {
                                    adapter = new ListAdapter();
                                    activity.setupRecyclerView(adapter);
                                }else {
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                try {
                                    Analytics.getInstance().logResponseError(response, "VideoHomework", "loadListFail", String.format("apiError, statusCode:%d, statusMsg:%s", body.getStatusCode(), body.getStatusText()));
                                } catch (Exception e) {
                                    CrashReport.postCatchedException(e);
                                }
                            }
                        } else {
                            try {
                                // Non-2xx replies log only the HTTP code; the body is not read.
                                Analytics.getInstance().logResponseError(response, "VideoHomework", "loadListFail", String.format("serverError, httpCode:%d", response.code()));
                            } catch (Exception e) {
                                CrashReport.postCatchedException(e);
                            }
                        }
                    }
                });
    }



    /**
     * An inner class, so it reads the presenter's items and inflater directly; its row count
     * follows items.
     */
    public class ListAdapter extends RecyclerView.Adapter {


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public HomeworkListActivity.HomeworkListViewHolder createHolder(ViewGroup parent, int viewType) {
            return new HomeworkListActivity.HomeworkListViewHolder(inflater.inflate(R.layout.item_homework_list, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((HomeworkListActivity.HomeworkListViewHolder) holder, position);
        }

        public void bindItem(HomeworkListActivity.HomeworkListViewHolder holder, final int position) {
            holder.bind(items.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click reads items at the position passed in when the row was bound, and
                    // opens the detail screen with that homework's title and lid.
                    HomeworkDetailActivity_.intent(activity).title(items.get(position).getTitle())
                            .homeworkLid(items.get(position).getHomework_lid()).start();
                }
            });
        }

        @Override
        public int getItemCount() {
            return null==items?0:items.size();
        }

    }

    /**
     * The token and user id are read from the user manager on each request; protected so a
     * subclass can supply other values.
     */
    protected String getToken() {
        return UserInfoManager.getInstance().getUserToken();
    }

    protected String getUserId() {
        return UserInfoManager.getInstance().getUserLid2();
    }

}
