/*
 * Carries one chat message for display in a list: the source TIMMessage plus a time, a sender
 * name, a self flag, a conversation type, an element and a status, all read and written through
 * plain get/set pairs. No setter derives any field from the message, so the caller must fill each
 * field and keep them consistent with each other.
 */
package cn.jalvemex.model.bean;

import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;

/**
 * 聊天消息的封装类和属于列表数据的封装类
 */

public class ChatEntity {

    private TIMMessage mTIMMessage;

    /**
     * Primitive long, so an entity whose time was never set reports 0.
     */
    private long mTime;

    private boolean mIsSelf;

    private String mSenderName;

    private TIMConversationType mType;

    /**
     * Set separately from mTIMMessage; setting the message does not pick an element from it, nor
     * does setting the element change the message.
     */
    private TIMElem mTIMElem;


    /**
     * Stays null until setStatus is called, since nothing here reads the status from mTIMMessage.
     */
    private TIMMessageStatus mStatus;

    public TIMElem getTIMElem() {
        return mTIMElem;
    }

    public void setTIMElem(TIMElem elem) {
        mTIMElem = elem;
    }

    public TIMConversationType getType() {
        return mType;
    }

    public void setType(TIMConversationType type) {
        this.mType = type;
    }

    public String getSenderName() {
        return mSenderName;
    }

    public void setSenderName(String senderName) {
        this.mSenderName = senderName;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        this.mTime = time;
    }



    public boolean isSelf() {
        return mIsSelf;
    }

    public void setSelf(boolean self) {
        this.mIsSelf = self;
    }

    public TIMMessageStatus getStatus() {
        return mStatus;
    }

    public void setStatus(TIMMessageStatus status) {
        this.mStatus = status;
    }



    public TIMMessage getTIMMessage() {
        return mTIMMessage;
    }

    public void setTIMMessage(TIMMessage TIMMessage) {
        this.mTIMMessage = TIMMessage;
    }


}
