/*
 * Drives the page that sells VIP period memberships. Two separate requests run on the io scheduler
 * and deliver on the main thread: one shows the student's membership, the other fills the
 * commodity list through CommodityAdapter and keeps the consult-teacher link for
 * getTeacherTalkUrl. Both start in the constructor and run again from handleIntent, so the
 * activity's views, netErrorLayout included, must exist before the presenter is built. Tapping a
 * row starts ConfirmBuyClassActivity_ with that commodity's lid and channel name.
 */
package cn.jalvemex.view.buy;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.broadcostreceiver.IntentHandler;
import cn.jalvemex.model.bean.commdity.VipCommodity;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.response.CommodityVipRespMsg;
import cn.jalvemex.model.net.response.StudentInfoRespMsg;
import cn.jalvemex.utils.PreferenceHelper;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The "become a student" page: the student's membership and the VIP period commodities on sale;
 * a commodity opens its pay confirmation. Loads when the page is set up and again after a
 * purchase.
 */
public class BuyClassPresenter implements IntentHandler {
    private final BuyClassActivity activity;
    private final XlhService service;
    private final UserInfoManager userInfoManager;
    /**
     * Null until the first commodity load with status 200; each later 200 answer replaces it.
     */
    private String teacherTalkUrl;

    public BuyClassPresenter(BuyClassActivity activity, XlhService service, UserInfoManager userInfoManager, PreferenceHelper prefs) {
        this.activity = activity;
        this.service = service;
        this.userInfoManager = userInfoManager;
        loadStudentInfo();
        loadCommodities();
    }

    public void loadStudentInfo() {
        service.loadUserStudentInfo(userInfoManager.getUserToken(), userInfoManager.getUserLid2())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StudentInfoRespMsg>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed membership request is only reported to Bugly; the page shows
                        // nothing new and the user sees no error.
                        CrashReport.postCatchedException(e);
                    }

                    @Override
                    public void onNext(StudentInfoRespMsg resp) {
                        // Only a 200 status is shown, and only while the activity still runs, so
                        // an answer that arrives after the page has closed is dropped.
                        if (resp.getStatusCode() == 200 && activity.isRun()) {
                            activity.showStudentInfo(resp.getData());
                        }
                    }
                });
    }

    public void loadCommodities() {
        // Each load shows the spinner and hides the error layout first, so a reload after an
        // earlier failure clears the error view.
        activity.showLoading();
        activity.netErrorLayout.setVisibility(View.GONE);
        service.loadPeriodSkuCommodityList(userInfoManager.getUserToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommodityVipRespMsg>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any transport or parsing error ends the spinner and shows the error
                        // layout; showCommodities is not called, so the list is not replaced.
                        activity.hideLoading();
                        activity.netErrorLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(CommodityVipRespMsg resp) {
                        activity.hideLoading();
                        // A non-200 status is handled like a network failure. A 200 answer hands a
                        // newly built adapter to the activity each time, rather than adding rows
                        // to an existing one.
                        if (resp.getStatusCode() == 200) {
                            teacherTalkUrl = resp.getData().getConsult_teacher();
                            activity.showCommodities(new CommodityAdapter(resp.getData().getCommodity_list()));
                        } else {
                            activity.netErrorLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    public String getTeacherTalkUrl() {
        return teacherTalkUrl;
    }

    /** A purchase finished elsewhere: the membership and the offers change. */
    @Override
    public void handleIntent(Context context, Intent intent) {
        loadStudentInfo();
        loadCommodities();
    }

    /** The commodities, one row each: name, terms, price; a row opens its pay confirmation. */
    public class CommodityAdapter extends RecyclerView.Adapter<CommodityAdapter.Holder> {
        private final List<VipCommodity> commodities;

        CommodityAdapter(List<VipCommodity> commodities) {
            // A null list from the server becomes an empty one, so getItemCount returns 0 instead
            // of throwing.
            this.commodities = commodities == null ? new ArrayList<VipCommodity>() : commodities;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buy_commodity, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final VipCommodity commodity = commodities.get(position);
            holder.name.setText(commodity.getName());
            holder.desc.setText(commodity.getValidity_desc());
            // The yuan sign is put before the price exactly as getPrice gives it; a price of 199
            // shows as "￥199".
            holder.price.setText("￥" + commodity.getPrice());
            // The listener is set again on every bind and captures this row's commodity, so a
            // recycled row opens the commodity it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ConfirmBuyClassActivity_.class);
                    intent.putExtra("intent_commodity_lid", commodity.getLid());
                    intent.putExtra("intent_channel_name", commodity.getCommodity_channel_name());
                    activity.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return commodities.size();
        }

        /**
         * Looks up the three text views once per inflated row, so binding only has to set text.
         */
        class Holder extends RecyclerView.ViewHolder {
            final TextView name;
            final TextView desc;
            final TextView price;

            Holder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.tv_name);
                desc = (TextView) itemView.findViewById(R.id.tv_desc);
                price = (TextView) itemView.findViewById(R.id.tv_price);
            }
        }
    }
}
