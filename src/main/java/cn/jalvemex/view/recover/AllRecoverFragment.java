/*
 * Shows categories as swipeable tabs, each backed by its own child fragment. Once views are bound,
 * initViews attaches the presenter, registers it for the "cn.jalvemex.class_over" local broadcast,
 * installs the pager adapter and asks the presenter to load categories. showCategories, showError,
 * showNetworkError and showContent switch the screen between the pager and the error layouts. The
 * fragments, titles and categories lists are kept in step by index. selectedPosition tracks the
 * tab chosen last, and the opening page comes from the user's saved grade value.
 */
package cn.jalvemex.view.recover;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jalvemex.R;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.broadcostreceiver.LocalBroadcastReceiver;
import cn.jalvemex.model.net.response.RecoverCategoryRespMsg;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.widget.indicator.RecoverViewPagerIndicator;
import cn.jalvemex.utils.DensityUtils;
import cn.jalvemex.view.main.subject.SubjectClassFragment;
import cn.jalvemex.view.main.subject.SubjectClassFragment_;
import cn.jalvemex.view.mvp.DetachablePresenter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 补课班Fragment, 有补课类别导航
 */
@EFragment(R.layout.fragment_all_recover)
public class AllRecoverFragment extends Fragment implements DetachablePresenter {


    @ViewById
    RelativeLayout rootLayout;
    @ViewById
    FsActionBar actionBar;
    @ViewById
    ViewPager viewPager;
    @ViewById
    RecoverViewPagerIndicator tabIndicator;
    @ViewById
    TextView retryView;
    @ViewById
    LinearLayout serverErrorLayout;
    @ViewById
    LinearLayout netErrorLayout;
    @ViewById
    ImageView statusImage;
    @ViewById
    TextView statusTitle;
    @ViewById
    TextView statusInfo;

    @Bean
    AllRecoverPresenter presenter;


    /**
     * Pages for the ViewPager, in the same order as categories and titles. The adapter reads this
     * list directly, so changes to it are followed by notifyDataSetChanged.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    private FragmentStatePagerAdapter pagerAdapter; // ViewPager适配器

    /**
     * Index of the page the user selected last. It is reset to 0 when the number of categories
     * changes and is passed to the tab indicator as its starting tab.
     */
    private int selectedPosition;
    private Marker listener;
    /**
     * The category list received last; selectCategory searches it to map a category code to a page
     * index.
     */
    List<RecoverCategoryRespMsg.RecoverCategory> categories;
    Activity activity;

    /**
     * Forwards the class-over broadcast to the presenter. It is unregistered in onDestroy and
     * before a replacement is registered.
     */
    LocalBroadcastReceiver receiver;

    public AllRecoverFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as the context for the broadcast receiver, the code-built tab indicator and the dp
        // conversion; cleared in onDetach.
        this.activity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
        listener = null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in initViews. The null check covers a fragment
        // destroyed before its views were set up.
        if (receiver != null) receiver.unregister();
    }

    /**
     * The receiver is replaced rather than added, so running this again does not leave two
     * registrations. The adapter is installed before the load starts because showCategories calls
     * notifyDataSetChanged on it.
     */
    @AfterViews
    void initViews() {
        actionBar.setTitle("fast school");
        presenter.attachView(this);
        // 注册广播
        if (receiver != null) {
            receiver.unregister();
        }
        receiver = new LocalBroadcastReceiver(activity);
        receiver.registerAction("cn.jalvemex.class_over", presenter);
        setupViewPager();
        presenter.loadRecoverCategories();
    }

    private void setupViewPager() {
        // Nested pages are managed by this fragment's child manager.
        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int postion) {
                return fragments.get(postion);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public int getItemPosition(Object object) {
                // Returning POSITION_NONE makes each notifyDataSetChanged drop and recreate all
                // pages. This is what lets showCategories swap in a fresh fragment list.
                return POSITION_NONE;
            }
        };
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the selected index is tracked; the scroll callbacks are left empty.
                selectedPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * rsp, its data and its category list must be non-null. For example, with 3 tabs shown and a
     * response of 4 categories, the selection resets to 0 and all four pages are rebuilt. With 3
     * tabs and 3 categories, the existing pages are kept and refreshed.
     */
    public void showCategories(RecoverCategoryRespMsg rsp) {
        viewPager.setVisibility(View.VISIBLE);
        netErrorLayout.setVisibility(View.GONE);
        serverErrorLayout.setVisibility(View.GONE);
        // A different count means the old tab index may no longer exist, so the selection goes
        // back to the first tab.
        if (titles.size() != rsp.getData().getCategory_list().size()) {
            selectedPosition = 0;
        }
        titles.clear();
        categories = rsp.getData().getCategory_list();
        // Rebuild only when there are no pages yet or the count differs; a list of the same size
        // keeps the existing page objects.
        if (fragments.size() == 0 || (fragments.size() != categories.size())) {
            fragments.clear();
            for (int i = 0; i < categories.size(); i++) {
                // Category code 200 gets a subject class page. Every other code gets a
                // RecoverFragment that receives the code and type as arguments.
                if (categories.get(i).getCategory_code() == 200) {
                    SubjectClassFragment fragment = SubjectClassFragment_.builder().build();
                    fragments.add(fragment);
                } else {
                    RecoverFragment fragment = RecoverFragment_.builder()
                            .arg("category_code", categories.get(i).getCategory_code())
                            .arg("category_type", categories.get(i).getCategory_type())
                            .build();
                    fragments.add(fragment);
                }
                titles.add(categories.get(i).getCategory_name());
            }
            // Called only after the list is refilled; together with POSITION_NONE, this recreates
            // every page.
            pagerAdapter.notifyDataSetChanged();
            setupTabIndicator();
        } else {
            // The refresh path casts each page using the same code-200 rule that built it. It
            // therefore relies on each code staying at the index it had when the pages were
            // created.
            for (int i = 0; i < categories.size(); i++) {
                if (categories.get(i).getCategory_code() == 200) {
                    ((SubjectClassFragment) fragments.get(i)).refreshData();
                } else {
                    ((RecoverFragment) fragments.get(i)).refreshData(categories.get(i).getCategory_code(), categories.get(i).getCategory_type());
                }
            }
        }
    }

    // 初始化TabIndicator
    private void setupTabIndicator() {
        // The indicator is rebuilt from scratch each time. The earlier instance, including the one
        // bound from the layout, is removed first so only one sits in rootLayout.
        if (tabIndicator != null) {
            rootLayout.removeView(tabIndicator);
        }
        tabIndicator = new RecoverViewPagerIndicator(activity);

        tabIndicator.setBackgroundColor(getResources().getColor(R.color.bg_color_white_98));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 38 dp converted to pixels for the screen density; for example, 114 px at density 3.0.
        layoutParams.height = DensityUtils.dp2px(activity, 38f);
        // Places the tab strip directly under the action bar.
        layoutParams.addRule(RelativeLayout.BELOW, R.id.ma_actionbar);
        tabIndicator.setLayoutParams(layoutParams);
        // 将TabIndicator加载到layout中
        rootLayout.addView(tabIndicator);
        int maxVisibleTabs = 7;
        // Example: 5 titles give 5 visible tabs, and 10 titles give 7.
        tabIndicator.setVisibleTabCount(titles.size() <= maxVisibleTabs ? titles.size() : maxVisibleTabs); // 一页最多显示7个标签
        tabIndicator.setTabItemTitles(titles);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        // Binds the indicator at selectedPosition, then moves the pager to the saved position. The
        // page finally shown is the one from getSavedPosition.
        tabIndicator.setViewPager(viewPager, selectedPosition);  // 初始化ViewPager
        viewPager.setCurrentItem(getSavedPosition());
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 显示服务器错误
     */
    public void showError() {
        if (tabIndicator != null)
            tabIndicator.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        serverErrorLayout.setVisibility(View.VISIBLE);
        netErrorLayout.setVisibility(View.GONE);
        statusImage.setImageResource(R.drawable.ic_server_error);
        statusTitle.setVisibility(View.VISIBLE);
        statusTitle.setText(getString(R.string.error_title));
        statusInfo.setText(getString(R.string.error_info));
        retryView.setVisibility(View.VISIBLE);
        // Each call installs a fresh click listener that retries the category load.
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadRecoverCategories();
            }
        });
    }

    /**
     * 显示内容
     */
    public void showContent() {
        if (tabIndicator != null)
            tabIndicator.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        serverErrorLayout.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.GONE);
    }

    public void showNetworkError() {
        if (tabIndicator != null)
            tabIndicator.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        serverErrorLayout.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Wired to the tv_reload view in onViewChanged.
     */
    @Click(R.id.tv_reload)
    void onRetryClick() {
        presenter.loadRecoverCategories();
    }

    public void reload() {
        // Does nothing while the presenter is not set.
        if (presenter != null) presenter.loadRecoverCategories();
    }

    public void selectFirstPage() {
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Moves to the tab whose category code matches, and falls back to the first page when there
     * are no pages or no code matches. Example: for codes [200, 5, 7], category_code 7 selects
     * page 2.
     */
    public void selectCategory(int category_code) {
        if (fragments == null || fragments.size() <= 0) {
            if (viewPager != null) {
                viewPager.setCurrentItem(0);
            }
            return;
        }

        for (RecoverCategoryRespMsg.RecoverCategory category : categories
                ) {
            if (category.getCategory_code() == category_code) {
                viewPager.setCurrentItem(categories.indexOf(category));
                return;
            }
        }
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Reads the user's grade2 value as the page to open. A missing user or grade gives 0, and the
     * value 100 also maps to 0. For example, a grade2 of 3 opens page 3. The value must parse as
     * an int, or parseInt throws NumberFormatException.
     */
    private int getSavedPosition(){
        String grade = "0";
        if (UserInfoManager.getInstance() != null && UserInfoManager.getInstance().getGrade2() != null) {
             grade = String.valueOf(UserInfoManager.getInstance().getGrade2());
        }
        int savedPosition = Integer.parseInt(grade) ;
        // 值为100时回到第一页
        return savedPosition == 100 ? 0 : savedPosition;
    }



    public interface Marker {


    }
}
