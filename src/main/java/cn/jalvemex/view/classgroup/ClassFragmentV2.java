/*
 * Second version of the class screen. After views bind, setupViews injects a
 * ClassFragmentPresenter and calls verifyFormalStudent. The presenter's ClassListAdapter is
 * attached later through setupAdapter, which also links paging to loadMoreMembers. Pull-to-refresh
 * and two clickable views run the same verification again. The nested view holders bind class
 * items and members into rows, and the show... methods switch between the list, the not-formal
 * view and the error views.
 */
package cn.jalvemex.view.classgroup;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jalvemex.AppComponent;
import cn.jalvemex.AppModule;
import cn.jalvemex.DaggerAppComponent;
import cn.jalvemex.R;
import cn.jalvemex.model.bean.ClassItem;
import cn.jalvemex.model.net.response.ClassMemberListRespMsg;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.recyclerview.EndLessRecyclerOnScrollListener;
import cn.jalvemex.ui.recyclerview.FsBaseViewHolder;
import cn.jalvemex.ui.swiperefreshlayout.CustomSwipeRefreshLayout;
import cn.jalvemex.utils.ErrorCodeUtils;
import cn.jalvemex.view.buy.BuyClassActivity_;
import cn.jalvemex.view.classgroup.injection.ClassFragmentV2Module;
import cn.jalvemex.view.classgroup.injection.DaggerClassFragmentV2Component;

import com.facebook.drawee.view.SimpleDraweeView;

import java.net.ConnectException;
import java.net.UnknownHostException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit2.adapter.rxjava.HttpException;

@EFragment(R.layout.fragment_class_fragment_v2)
public class ClassFragmentV2 extends Fragment {
    /**
     * Set through the component's inject call in setupViews; onBuyClick checks it for null, and
     * the other callers assume it is set.
     */
    ClassFragmentPresenter presenter;

    @ViewById(R.id.content_recyclerview)
    RecyclerView recyclerView;

    @ViewById(R.id.actionbar)
    FsActionBar actionBar;

    @ViewById(R.id.refresh_layout)
    CustomSwipeRefreshLayout refreshLayout;

    @ViewById(R.id.lin_not_formal)
    View notFormalView;

    @ViewById(R.id.lin_server_error)
    View serverErrorView;

    @ViewById(R.id.lin_net_error)
    View netErrorView;

    private EndLessRecyclerOnScrollListener scrollListener;

    @AfterViews
    public void setupViews() {
        // Injection comes first because the verification call below reads presenter.
        DaggerClassFragmentV2Component.builder()
                .appComponent(buildComponent())
                .classFragmentV2Module(new ClassFragmentV2Module(this))
                .build()
                .inject(this);
        actionBar.setTitle("fast school");
        // The same value 10 is passed here, on refresh and on click, and as the second argument of
        // loadMoreMembers.
        presenter.verifyFormalStudent(10);
        refreshLayout.setOnRefreshListener(new CustomSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // scrollListener stays null until setupAdapter has run, so a refresh before that
                // only verifies again.
                if (scrollListener != null) {
                    scrollListener.resumeInit();
                }
                presenter.verifyFormalStudent(10);
            }
        });
    }

    public AppComponent buildComponent() {
        return DaggerAppComponent.builder()
                .appModule(new AppModule())
                .build();
    }

    /**
     * Each call makes a new scroll listener in place of the one before.
     */
    public void setupAdapter(ClassFragmentPresenter.ClassListAdapter listAdapter) {
        // A new layout manager is made on every call, and the scroll listener is tied to it, so
        // both are created together.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        scrollListener = new EndLessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                presenter.loadMoreMembers(currentPage, 10);
            }
        };
        // Removes every scroll listener on the list, not only this class's earlier one, so only
        // the new listener triggers paging.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setAdapter(listAdapter);
    }

    @Click({2131689622, 2131690043})
    public void onBuyClick() {
        // Runs the verification again; does nothing before injection has set presenter.
        if (presenter != null) {
            presenter.verifyFormalStudent(10);
        }
    }

    @Click(2131690048)
    void onBuyClickInternal() {
        // Uses this fragment to start the buy-class screen.
        BuyClassActivity_.intentBuilder(this).start();
    }

    public void showRefreshing(boolean refresh) {
        // Turning refresh on is skipped when it is already on; turning it off always calls
        // setRefreshing(false).
        if (refresh) {
            if (!refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(refresh);
            }
        }else {
            refreshLayout.setRefreshing(refresh);
        }
    }

    public void showNotFormal() {

    }

    public void hideRefreshing() {
        showRefreshing(false);
    }

    /**
     * Finds the name and image views once in the constructor. setData casts its argument to
     * ClassItem, so any other type throws ClassCastException.
     */
    public static class ClassItemViewHolder extends FsBaseViewHolder {
        TextView nameView;
        SimpleDraweeView avatarView;

        @Override
        public void setData(Object data) {
            ClassItem item = (ClassItem) data;
            bindClassItem(item);
        }

        public ClassItemViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.image);
        }

        public void bindClassItem(ClassItem item) {
            // The item goes to the base class before the views are filled. An empty image URL
            // clears the picture with a null Uri, so a recycled holder does not keep an earlier
            // image.
            super.setData(item);
            nameView.setText(item.getTitle());
            if (!TextUtils.isEmpty(item.getImg())) {
                avatarView.setImageURI(Uri.parse(item.getImg()));
            } else {
                avatarView.setImageURI((Uri) null);
            }
        }

    }

    /**
     * Same pattern as ClassItemViewHolder, but binds a member's user name and head image; setData
     * casts to MemberInfo.
     */
    public static class MemberViewHolder extends FsBaseViewHolder {
        TextView nameView;
        SimpleDraweeView avatarView;

        @Override
        public void setData(Object data) {
            ClassMemberListRespMsg.MemberInfo memberInfo = (ClassMemberListRespMsg.MemberInfo) data;
            bindMember(memberInfo);
        }

        public MemberViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.image);
        }

        public void bindMember(ClassMemberListRespMsg.MemberInfo item) {
            super.setData(item);
            nameView.setText(item.getUser_name());
            if (!TextUtils.isEmpty(item.getHead_img())) {
                avatarView.setImageURI(Uri.parse(item.getHead_img()));
            } else {
                avatarView.setImageURI((Uri) null);
            }
        }

    }


    /**
     * Like MemberViewHolder, but also keeps the rela_info layout so a click listener can be placed
     * on it.
     */
    public static class MemberClickViewHolder extends FsBaseViewHolder {
        TextView nameView;
        SimpleDraweeView avatarView;
        View itemLayout;

        @Override
        public void setData(Object data) {
            ClassMemberListRespMsg.MemberInfo item = (ClassMemberListRespMsg.MemberInfo) data;
            bindMember(item);
        }

        public MemberClickViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.image);
            itemLayout = itemView.findViewById(R.id.rela_info);
        }

        public void bindMember(ClassMemberListRespMsg.MemberInfo item) {
            super.setData(item);
            nameView.setText(item.getUser_name());
            if (!TextUtils.isEmpty(item.getHead_img())) {
                avatarView.setImageURI(Uri.parse(item.getHead_img()));
            } else {
                avatarView.setImageURI((Uri) null);
            }
        }

        public void setItemClickListener(View.OnClickListener clickListener) {
            // The listener is set on the rela_info layout only, not on the whole item view.
            itemLayout.setOnClickListener(clickListener);
        }
    }

    public void showError(Throwable t) {
        // Stops the refresh spinner and hides the list and the not-formal view.
        // ErrorCodeUtils.classifyException maps 1 to the network view and 2 to the server view,
        // and other codes show nothing. UnknownHostException and ConnectException show the network
        // view. An error view shown earlier is not hidden.
        showRefreshing(false);
        this.recyclerView.setVisibility(View.GONE);
        notFormalView.setVisibility(View.GONE);
        if (t instanceof HttpException) {
            switch (ErrorCodeUtils.classifyException((HttpException) t)) {
                case 1:
                    netErrorView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    serverErrorView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        } else if (t instanceof UnknownHostException || t instanceof ConnectException) {
            netErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the not-formal view and hides both error views.
     */
    public void showNotFormalState() {
        // The list is hidden as well, and the refresh spinner is left as it is.
        recyclerView.setVisibility(View.GONE);
        notFormalView.setVisibility(View.VISIBLE);
        netErrorView.setVisibility(View.GONE);
        serverErrorView.setVisibility(View.GONE);
    }

    public void showContentState() {
        // Shows only the list. The refresh spinner is not stopped here; hideRefreshing or
        // showError does that.
        netErrorView.setVisibility(View.GONE);
        serverErrorView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        notFormalView.setVisibility(View.GONE);
    }
}
