/*
 * Binds a list of chat messages to rows of item_chat_content. Each row holds both an own-side
 * bubble and an other-side bubble, and only one of them is shown. For each position the adapter
 * reads the ChatEntity's element and sender, compares the sender with the own uid given at
 * construction, and fills the matching bubble through the public fields of ChatContentViewHolder.
 */
package cn.jalvemex.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jalvemex.R;
import cn.jalvemex.model.bean.ChatEntity;

import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMTextElem;

import java.util.List;

/**
 * RecyclerView adapter, with each row showing either the own-side bubble or the other-side bubble of
 * one chat message.
 */
public class ChatContentAdapter extends RecyclerView.Adapter<ChatContentViewHolder>{
    private static final String TAG = "ChatContentAdapter";
    private List<ChatEntity> mChatEntityList;
    private LayoutInflater mLayoutInflater;
    private String mMyselfUid;
    private String mTeacherUid;

    public ChatContentAdapter(Context context, List<ChatEntity> chatEntityList, String teacherUid,
                              String myselfUid){
        mLayoutInflater = LayoutInflater.from(context);
        mChatEntityList = chatEntityList;
        mMyselfUid = myselfUid;
        mTeacherUid = teacherUid;
        Log.d(TAG, "mMyselfUid uid : " + mMyselfUid);
    }

    @Override
    public ChatContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChatContentViewHolder(mLayoutInflater.inflate(R.layout.item_chat_content, parent,
                false));
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView shows no rows instead of failing.
        return mChatEntityList == null ? 0 : mChatEntityList.size();
    }

    @Override
    public void onBindViewHolder(ChatContentViewHolder holder, int position) {
        // Both layouts' visibility is set on every branch because holders are recycled, so a row
        // that last showed one side must have the other hidden again.
        ChatEntity chatEntity = mChatEntityList.get(position);
        TIMElem visible = chatEntity.getTIMElem();
        if (visible.getType() == TIMElemType.Text) {
            TIMTextElem textElem = (TIMTextElem)visible;
            // The sender name is compared with the own uid, and any other sender, including one
            // equal to the teacher uid, takes the other-side bubble.
            if (chatEntity.getSenderName().equals(mMyselfUid)) {
                holder.mContentLayout.setVisibility(View.GONE);
                holder.mSelfContentLayout.setVisibility(View.VISIBLE);
                holder.mSelfContentTextView.setText(textElem.getText());
                holder.mSelfNameTextView.setText("student");
            } else {
                holder.mSelfContentLayout.setVisibility(View.GONE);
                holder.mContentLayout.setVisibility(View.VISIBLE);
                holder.mContentTextView.setText(textElem.getText());
                holder.mNameTextView.setText("teacher");
            }
        } else {
            // Elements other than text hide both bubbles, leaving an empty row at that position.
            holder.mSelfContentLayout.setVisibility(View.GONE);
            holder.mContentLayout.setVisibility(View.GONE);
        }
    }
}
