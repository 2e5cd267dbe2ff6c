package cn.jalvemex.ui.loadmoreview;

import cn.jalvemex.R;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

/**
 * The footer of the home lesson list while it loads more.
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        // The footer layout shown in place of the library's default one.
        return R.layout.view_load_more;
    }
}
