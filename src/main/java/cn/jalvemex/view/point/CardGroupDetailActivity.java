/*
 * Shows the cards of one card group as a scrolling list with a count of owned cards. The group id
 * and title arrive as intent extras; init injects the presenter, sets up the action bar and list,
 * then asks the presenter to load page 1. Further pages are requested through the scroll listener,
 * and the presenter returns cards through addCards and the total through showCount. Each row shows
 * a quantity badge only for cards owned more than once, styled by formatCount.
 */
package cn.jalvemex.view.point;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.model.net.response.CardGroupDetailRespMsg;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.activity.BaseActivity;
import cn.jalvemex.ui.recyclerview.BaseViewHolder;
import cn.jalvemex.ui.recyclerview.CommonAdapter;
import cn.jalvemex.ui.recyclerview.EndLessRecyclerOnScrollListener;
import cn.jalvemex.view.point.factory.CardGroupDetailModule;
import cn.jalvemex.view.point.factory.DaggerCardGroupDetailActivityComponent;

import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_card_group_detail)
public class CardGroupDetailActivity extends BaseActivity implements CardGroupDetailContract.CardGroupDetailView {
    @ViewById
    TextView countView;

    @ViewById
    FsActionBar actionBar;

    /**
     * Read from the intent extra "card_group_lid" and handed to the presenter through
     * getCardGroupLid.
     */
    @Extra
    String cardGroupLid;
    /**
     * Read from the intent extra "name" and used as the action bar title.
     */
    @Extra
    String cardGroupName;

    @ViewById
    RecyclerView recyclerView;

    /**
     * Page size for every request: the first load reads it through getPageSize, and each load-more
     * passes it directly.
     */
    public  final int pageSize = 10;

    @Inject
    CardGroupDetailContract.CardGroupDetailPresenterContract presenter;

    CommonAdapter<CardGroupDetailRespMsg.CardDetailEntity> adapter;

    @AfterViews
    void init() {
        // Injection must come first, because loadData uses the injected presenter.
        DaggerCardGroupDetailActivityComponent.builder()
                .appComponent(getAppComponent())
                .cardGroupDetailModule(new CardGroupDetailModule(this))
                .build()
                .inject(this);
        initActionBar();
        loadData();
    }

    public void initActionBar() {
        actionBar.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionBar.setTitle(cardGroupName);
        // The list is built here, so the adapter exists before loadData starts the first request.
        initRecyclerView();
    }

    public void loadData() {
        presenter.load();
    }

    public void initRecyclerView() {
        LinearLayoutManager lm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(lm);
        adapter = new CommonAdapter<CardGroupDetailRespMsg.CardDetailEntity>(this, R.layout.item_card_group_detail) {
            @Override
            public void convert(BaseViewHolder holder, CardGroupDetailRespMsg.CardDetailEntity cardDetailEntity) {
               bindCard(holder,cardDetailEntity);
            }

            public void bindCard(BaseViewHolder holder, CardGroupDetailRespMsg.CardDetailEntity cardDetailEntity) {
                // The badge image, its label and its container show only for quantities above 1;
                // otherwise all three are hidden, which also resets a recycled row.
                if(cardDetailEntity.getCard_quantity() > 1) {
                    holder.setVisible(R.id.sim_more_cards,true);
                    holder.setVisible(R.id.tv_more_cards,true);
                    holder.setVisible(R.id.view_more,true);
                    holder.setSimpleDraweeViewImageResources(R.id.sim_more_cards,R.drawable.ic_more_cards);
                   TextView multiTextView = (TextView) holder.getView(R.id.tv_more_cards);
                    multiTextView.setText(formatCount(cardDetailEntity.getCard_quantity()));
                }else {
                    holder.setVisible(R.id.sim_more_cards,false);
                    holder.setVisible(R.id.tv_more_cards,false);
                    holder.setVisible(R.id.view_more,false);
                }

                // This adapter has no header, so the adapter position equals the list index; the
                // last card hides its bottom divider, so with 10 cards only position 9 does.
                if(holder.getAdapterPosition() == adapter.getData().size() -1) {
                    holder.setVisible(R.id.line_bottom,false);
                }else {
                    holder.setVisible(R.id.line_bottom,true);
                }

                holder.setSimpleDraweeViewImageUrl(R.id.card_image,cardDetailEntity.getImage_url());
            }
        };
        // The scroll listener decides when to load more and with which page number; each call
        // requests pageSize cards for that page.
        recyclerView.addOnScrollListener(new EndLessRecyclerOnScrollListener(lm) {
            @Override
            public void onLoadMore(int page) {
                presenter.loadCards(page, pageSize);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showCount(int count) {
        // Shows the owned total sent by the presenter inside a fixed sentence.
        countView.setText("本系列我共拥有" + count + "张");
    }

    @Override
    public String getCardGroupLid() {
        return cardGroupLid;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public void addCards(List<CardGroupDetailRespMsg.CardDetailEntity> cards) {
        adapter.addAll(cards);
    }

    /**
     * Builds "x" followed by the count, with the "x" smaller than the digits; both sizes are in
     * dip and shrink as the count gets longer.
     */
    private SpannableString formatCount(int count){

        String equip_pronoun = "x" + count;
        SpannableString strSpan = new SpannableString(equip_pronoun);
        // Example: 5 gives "x5" at 14 and 20 dip, 42 gives 12 and 16, and 150 falls to the last
        // branch with 10 and 12; counts of 1 or less also reach that branch, though bindCard calls
        // this only for counts above 1.
        if (count > 1 && count < 10) {
            AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(14, true);
            AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(20, true);
            strSpan.setSpan(absoluteSizeSpan1, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            strSpan.setSpan(absoluteSizeSpan2, 1, equip_pronoun.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (count >= 10 && count <= 99) {
            AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(12, true);
            AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(16, true);
            strSpan.setSpan(absoluteSizeSpan1, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            strSpan.setSpan(absoluteSizeSpan2, 1, equip_pronoun.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(10, true);
            AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(12, true);
            strSpan.setSpan(absoluteSizeSpan1, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            strSpan.setSpan(absoluteSizeSpan2, 1, equip_pronoun.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

       return strSpan;
    }
}
