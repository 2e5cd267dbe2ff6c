/*
 * Shows the chat history of one group conversation and lets the user send a text message to it.
 * onCreate reads the group and participant ids from the intent and builds the views. It then opens
 * the group conversation, registers the activity as a message listener and loads the most recent
 * messages. Loaded messages are flattened into ChatEntity rows in a list the adapter shares, so
 * the list is refilled in place and the adapter notified. A successful send broadcasts a refresh
 * action and closes the activity.
 */
package cn.jalvemex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.jalvemex.R;
import cn.jalvemex.model.bean.ChatEntity;
import cn.jalvemex.ui.SpacesItemDecoration;
import cn.jalvemex.ui.adapter.ChatContentAdapter;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClassroomChatActivity extends AppCompatActivity
        implements View.OnClickListener, TIMMessageListener{

    private static final String TAG = "ClassroomChatActivity";
    /**
     * This is the number of messages requested per load, and it seeds mLoadMsgNum.
     */
    private static final int MAX_PAGE_NUM = 20;

    RecyclerView mChatContextRecyclerView;
    private Button mSentButton;
    private EditText mInputEditText;

    //IM
    TIMConversation mCurrentConversation;
    /**
     * The adapter receives this same list instance in initViews. loadMessage must therefore clear
     * and refill it, because assigning a new list would leave the adapter showing the old one.
     */
    List<ChatEntity> mChatEntityList;
    ChatContentAdapter mChatContentAdapter;
    private int mLoadMsgNum = MAX_PAGE_NUM;

    private String mGroupId;
    private String mStudentLid;
    private String mTeacherLid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classroom_chat);

        // Missing extras leave these fields null. The group id selects the conversation, and the
        // two lids are handed to the adapter.
        mGroupId = getIntent().getStringExtra("group_id");
        mStudentLid = getIntent().getStringExtra("student_lid");
        mTeacherLid = getIntent().getStringExtra("teacher_lid");

        // initViews must run first, because the callback started by initTIMSdk fills
        // mChatEntityList and notifies mChatContentAdapter, and both are created there.
        initViews();
        initTIMSdk();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This undoes the addMessageListener call in initTIMSdk, so the manager stops holding this
        // finished activity.
        TIMManager.getInstance().removeMessageListener(this);
    }

    private void initViews() {
        mChatContextRecyclerView = (RecyclerView) findViewById(R.id.message_context_list);
        mChatEntityList = new ArrayList<>();
        mChatContentAdapter = new ChatContentAdapter(this, mChatEntityList, mTeacherLid, mStudentLid);
        mChatContextRecyclerView.setAdapter(mChatContentAdapter);
        mChatContextRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mChatContextRecyclerView.a(new SpacesItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.padding_5dp)));
        mSentButton = (Button) findViewById(R.id.message_sent_btn);
        mSentButton.setOnClickListener(this);
        mInputEditText = (EditText) findViewById(R.id.message_content_et);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_sent_btn:
                // The text is sent exactly as typed, with no trimming.
                final String msg = mInputEditText.getText().toString();
                sentTextMsg(msg);
                break;
        }
    }

    private void initTIMSdk() {
        mCurrentConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, mGroupId);
        // The activity registers itself, so onDestroy must remove it again.
        TIMManager.getInstance().addMessageListener(this);
        loadMessage();
    }

    /**
     * 加载聊天信息
     */
    private void loadMessage() {
        if (mCurrentConversation != null) {
            /**
             * 获取消息
             * 第一个参数 要获取的消息个数，
             * 第二个参数 消息的上指针，作为获取消息的起始点，如果不传，表示从会话的最新消息开始，
             * 第三个参数 获取的结果，成功时返回消息列表。
             */
            mCurrentConversation.getMessage(mLoadMsgNum, null, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int code, String errMsg) {
                }
                @Override
                public void onSuccess(List<TIMMessage> msg) {
                    Log.d(TAG, "loadMessage success : " + msg.size());
                    //将该会话的消息全部置为已读
                    if (msg.size() > 0) {
                        mCurrentConversation.setReadMessage(msg.get(0));
                    }
                    // Clearing first keeps repeated loads from duplicating rows.
                    mChatEntityList.clear();
                    for (int i = 0; i < msg.size(); ++i) {
                        com.tencent.TIMMessage message = msg.get(i);
                        TIMElem elem = null;
                        // Each usable element becomes its own row. A message with three elements
                        // yields three ChatEntity rows that share the same message, time and
                        // sender.
                        for (int j = 0; j < message.getElementCount(); ++j){
                            Log.d(TAG, "loadElement");
                            elem = message.getElement(j);
                            // A message marked HasDeleted contributes no rows, whatever its
                            // elements are.
                            if (elem == null || message.status() == TIMMessageStatus.HasDeleted) {
                                continue;
                            } else {
                                ChatEntity entity = new ChatEntity();
                                entity.setTIMMessage(message);
                                entity.setTIMElem(elem);
                                entity.setSelf(message.isSelf());
                                entity.setTime(message.timestamp());
                                entity.setType(message.getConversation().getType());
                                entity.setSenderName(message.getSender());
                                entity.setStatus(message.status());
                                mChatEntityList.add(entity);
                            }
                        }
                    }

                    // This reverses the order in which rows were built, including rows from the
                    // same message. For example, message A with elements A1 and A2, followed by
                    // B1, becomes B1, A2, A1.
                    Collections.reverse(mChatEntityList);
                    mChatContentAdapter.notifyDataSetChanged();
                    // With zero or one row, the call below is skipped.
                    if (mChatEntityList.size() > 1) {
                        Log.d(TAG, "代码执行标示..... " + (mChatEntityList.size() - 1));
                        mChatContextRecyclerView.a(mChatEntityList.size() - 1);
                    }
                }
            });
        } else {
            Log.e(TAG, "conversation is null");
        }
    }

    /**
     * 发送文字消息
     * @param msg
     */
    private void sentTextMsg(String msg) {
        // With no conversation, nothing is sent and nothing is logged.
        if (mCurrentConversation != null) {
            TIMMessage timMessage = new TIMMessage();
            // Only the text element is added to the message, so each message sent here carries
            // exactly one element.
            TIMCustomElem testElem = new TIMCustomElem();
            TIMTextElem textElem = new TIMTextElem();
            textElem.setText(msg);
            timMessage.addElement(textElem);
            mCurrentConversation.sendMessage(timMessage, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String s) {
                    Log.d(TAG, "send message failed. code: " + code + " errmsg: " + s);
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {
                    Log.e(TAG, "SendMsg ok");
                    // Other components listening for this action can reload the chat after a
                    // successful send.
                    sendBroadcast(new Intent("xlh.xlhclassroom.ACTION_REFRESH_CHAT"));
                    // The activity closes only on success. On failure it stays open with the typed
                    // text still in the input.
                    finish();
                }
            });
        }
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        // The new messages are not added here, so the shown list changes only through loadMessage.
        return false;
    }
}
