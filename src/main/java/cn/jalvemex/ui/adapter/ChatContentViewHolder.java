package cn.jalvemex.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jalvemex.R;

/**
 * RecyclerView holder whose fields are filled by ButterKnife from item_chat_content; both the own-side
 * and other-side views live in every row.
 */
public class ChatContentViewHolder extends RecyclerView.ViewHolder{

    @Bind(R.id.content_layout)
    public View mContentLayout;
    /**
     * The name view is bound by a raw id, so it must match the id used in the generated binder.
     */
    @Bind(2131624342)
    public TextView mNameTextView;
    @Bind(R.id.content_text_view)
    public TextView mContentTextView;
    @Bind(R.id.self_content_layout)
    public View mSelfContentLayout;
    @Bind(R.id.self_name_text_view)
    public TextView mSelfNameTextView;
    @Bind(R.id.self_content_text_view)
    public TextView mSelfContentTextView;

    public ChatContentViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
