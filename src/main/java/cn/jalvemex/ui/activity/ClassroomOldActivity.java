/*
 * Runs a student's live classroom screen: it joins the lesson's room and chat group, then mirrors
 * the teacher's presence, whiteboard commands, book pages and text chat. onCreate reads the lesson
 * schedule from the intent, and test() starts a chain that fetches a user signature, starts a
 * context through ab.a().b() if needed, and calls enterRoomByStudent. A successful room entry
 * leads to joinTIMGroup, which stores the conversation, installs the message listener and loads
 * the chat history. Custom messages drive the whiteboard and page display, and member updates call
 * requestTeacherView, which reports teacher presence to the waiting overlay. A background thread
 * refreshes the elapsed lesson time each second until onDestroy.
 */
package cn.jalvemex.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jalvemex.R;
import cn.jalvemex.e.a_2;
import cn.jalvemex.model.bean.ChatEntity;
import cn.jalvemex.model.bean.CommandComparable;
import cn.jalvemex.model.bean.UserInfo;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.exception.AuthException;
import cn.jalvemex.model.net.response.BookImgListRespMsg;
import cn.jalvemex.model.net.response.EnterLessonRespMsg;
import cn.jalvemex.model.net.response.LessonScheduleRespMsg;
import cn.jalvemex.model.net.response.UserSigRespMsg;
import cn.jalvemex.qcloud.ab;
import cn.jalvemex.qcloud.ae;
import cn.jalvemex.qcloud.w;
import cn.jalvemex.qcloud.y;
import cn.jalvemex.ui.ClassOverDialog;
import cn.jalvemex.ui.SpacesItemDecoration;
import cn.jalvemex.ui.WhiteBoardView;
import cn.jalvemex.ui.adapter.ChatContentAdapter;
import cn.jalvemex.utils.d_2;

import com.google.gson.Gson;
import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMGroupSystemElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMSNSSystemElem;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.tencent.av.sdk.AVEndpoint;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.ag;
import rx.g.c_2;
import rx.g.e_2;
import rx.g.g_2;
import rx.c.b_2;
import rx.c.f_2;
import rx.j;
import rx.s;

public class ClassroomOldActivity extends AppCompatActivity
        implements View.OnClickListener{


    private static final String TAG = "ClassroomActivity";
    @Bind(R.id.layout_cover)
    protected View mCoverView;
    @Bind(R.id.text_unitName)
    protected TextView mUnitnameTextView;
    @Bind(R.id.text_process)
    protected TextView mProcessTextView;
    @Bind(R.id.text_time_already)
    protected TextView mTimeAlreadyTextView;
    @Bind(R.id.image_book)
    protected ImageView mBookImageView;
    @Bind(R.id.layout_chat)
    protected RelativeLayout mChatLayout;
    @Bind(R.id.chat_content)
    protected RecyclerView mChatContentView;
    /**
     * Shares mChatEntityList with the view, so loadMessage can refill that list in place and then
     * just notify the adapter.
     */
    ChatContentAdapter mChatContentAdapter;
    @Bind(R.id.layout_teacher_tips)
    protected RelativeLayout mTeacherTipsLayout;
    @Bind(R.id.view_whiteboard)
    protected  WhiteBoardView mWhiteBoardView;
    @Bind(R.id.text_teacher_name)
    protected TextView mTeacherName;
    @Bind(R.id.layout_defaultTips)
    protected View mDefaultTipsLayout;
    @Bind(R.id.text_tips)
    protected TextView mDefaultTipsTextView;
    /**
     * Loop condition for the timer thread; onDestroy sets it false, which ends the loop after at
     * most one more update and sleep.
     */
    boolean mTimeUpdate = true;
    /**
     * Page size for history loads; mLoadMsgNum starts at this value and is never reassigned in
     * this class.
     */
    private static final int MAX_PAGE_NUM = 20;
    private Thread mTimeAlreadyThread;
    /**
     * Parallel arrays for AVEndpoint.requestViewList; requestTeacherView fills only index 0 and
     * passes a count of 1.
     */
    private AVView[] mRequestViewList = new AVView[2];
    private String[] mRequestIdentifierList = new String[2];
    /**
     * Set from the enter-room response and null until then; onDestroy quits the group only when it
     * is non-empty.
     */
    String mGroupId;
    String mTUid;
    /**
     * Set when the group join succeeds or fails with code 10013; until then loadMessage only logs.
     */
    TIMConversation mCurrentConversation ;
    /**
     * Holds the most recently added listener so that onDestroy can remove it.
     */
    private TIMMessageListener mMessageListener;
    LessonScheduleRespMsg.Schedule mSchedule;
    List<ChatEntity> mChatEntityList = new ArrayList<>();
    /**
     * Book pages keyed by their lid; toBookImage updates the display only for lids present here.
     */
    HashMap<String,BookImgListRespMsg.BookImage> mBookImageHashMap = new HashMap<>();
    private int mLoadMsgNum = MAX_PAGE_NUM;
    /**
     * Both setters render these as "current / total"; the total stays 0 until setBookTotalPage
     * runs, so page 3 shows as "3 / 0".
     */
    private int mBookTotalPage = 0;
    private int mCurrentPageNum =0;
    /**
     * Stays true until the teacher is first reported present; it decides which waiting message the
     * overlay shows whenever the teacher is absent.
     */
    Boolean mIsFirstShowTeacher = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen and keep-screen-on are set before setContentView, so the layout is shown in
        // that window mode from the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_classroom);
        // Must run before initViews and any other view access, because the @Bind fields are null
        // until now.
        ButterKnife.bind(this);
        // The schedule extra is required: initViews reads the teacher lid and name from it, and
        // room entry and the timer use it later.
        mSchedule = (LessonScheduleRespMsg.Schedule) getIntent().getSerializableExtra("schedule");
        initViews();
        test();
        regRefreshCharReceiver();
        startTimer();
        // The callback below acts only on Boolean values. true hides the waiting overlay and marks
        // the teacher as seen. false shows the overlay with the "teacher has not entered yet" text
        // before the teacher was ever seen, and the "teacher dropped offline" text afterwards.
        // requestTeacherView passes such values to _teacher_status.onNext.
        _teacher_status = new e_2(c_2.c());

        _teacher_status.a(new b_2() {
            @Override
            public void call(Object o) {
                if(o instanceof  Boolean) {
                    if ((Boolean) o) {
                        mIsFirstShowTeacher = false;
                        mDefaultTipsLayout.setVisibility(View.GONE);
                    } else {
                        mDefaultTipsLayout.setVisibility(View.VISIBLE);
                        if (mIsFirstShowTeacher) {
                            mDefaultTipsTextView.setText("老师还没进入课堂\n请耐心等待");
                        } else {
                            mDefaultTipsTextView.setText("老师掉线了\n请耐心等待老师重返课堂...");
                        }
                    }
                }
            }
        });
    }
    /**
     * Created in onCreate; requestTeacherView hands teacher presence to it as true or false.
     */
    private g_2<Object,Object> _teacher_status;
    private void initViews(){
        mChatLayout.setOnClickListener(this);
        mChatContentView.setLayoutManager(new LinearLayoutManager(this));
        mChatContentAdapter = new ChatContentAdapter(this,mChatEntityList,mSchedule.getTeacher_lid(),a_2.a().f());
        mChatContentView.setAdapter(mChatContentAdapter);
        mChatContentView.a(new SpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.community_item_space_gap)));
        // The whiteboard draws in its own surface placed above the window; the translucent pixel
        // format lets its transparent areas show the content beneath.
        mWhiteBoardView.setZOrderOnTop(true);
        mWhiteBoardView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        // Taps on the whiteboard reach onClick, which fades the cover view out.
        mWhiteBoardView.setOnClickListener(this);
        mTeacherName.setText(mSchedule.getTeacher_name());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // mGroupId is set only after a successful enter-room response, so closing the screen
        // earlier skips quitting the group; the result of the quit is ignored.
        if(!TextUtils.isEmpty(mGroupId)) {
            TIMGroupManager.getInstance().quitGroup(mGroupId, new TIMCallBack() {
                @Override
                public void onError(int i, String s) {

                }

                @Override
                public void onSuccess() {

                }
            });
        }
        ab.a().b().e();
        // The receiver is registered in onCreate and must stay paired with this call;
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        unRegReceiver();
        // Null when the group was never joined, because only setMessageListener assigns it.
        if (mMessageListener != null) {
            TIMManager.getInstance().removeMessageListener(mMessageListener);
        }
        // Ends the timer loop without interrupting the thread, so it exits after its current
        // sleep.
        mTimeUpdate = false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.layout_chat: {
                // Opens the chat screen with the teacher lid and group id; the group id is null if
                // this is tapped before room entry succeeded.
                Intent intent = new Intent(this, ClassroomChatActivity.class);
                intent.putExtra("teacher_lid", mSchedule.getTeacher_lid());
                intent.putExtra("group_id",mGroupId);
                startActivity(intent);
                break;
            }
            case R.id.view_whiteboard:
                hideCover();
                break;
            default:
                break;
        }
    }

    /**
     * Every broadcast with the refresh-chat action reloads the chat history from the current
     * conversation.
     */
    private BroadcastReceiver mChatRecevier = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadMessage();
        }
    };

    private void regRefreshCharReceiver(){
        IntentFilter chatFilter = new IntentFilter();
        chatFilter.addAction("xlh.xlhclassroom.ACTION_REFRESH_CHAT");
        registerReceiver(mChatRecevier,chatFilter);
    }

    private void unRegReceiver() {
        unregisterReceiver(mChatRecevier);
    }

    private void test(){

        // The first function stores the fetched signature with a_2.a().a(s) and returns
        // a_2.a().b() as the UserInfo. The second returns initQAVSdkOrNot for that user, and the
        // success callback then enters the room with a_2.a().c() and mSchedule. Any error emitted
        // along the way reaches the second callback.
        getUserSignatureFromNetApi()
                .b(new f_2<String, UserInfo>() {
                    @Override
                    public UserInfo call(String s) {
                        a_2.a().a(s);
                        return a_2.a().b();
                    }
                })
                .a(new f_2<UserInfo, j<Integer>>() {

                    @Override
                    public j<Integer> call(UserInfo userInfo) {
                        return initQAVSdkOrNot(userInfo);
                    }
                }).a(new b_2<Integer>() {

            @Override
            public void call(Integer integer) {
                enterRoomByStudent(a_2.a().c(), mSchedule);
            }
        }, new b_2<Throwable>() {

            @Override
            public void call(final Throwable throwable) {
                // An AuthException (status 401) and any other failure both stop the chain; the
                // message is shown and the classroom is closed.
                if (throwable instanceof AuthException) {

                }
                // Runs on the UI thread to show the failure and close the screen; a null message
                // falls back to a generic network-error text.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String text = throwable.getMessage() != null ? throwable.getMessage() : "网络连接错误，请稍后重试！";
                        Toast.makeText(ClassroomOldActivity.this, text, Toast.LENGTH_LONG).show();
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Status 200 emits the signature, 401 emits an AuthException carrying the server's status
     * text, and any other status emits a generic network error. A transport failure is forwarded
     * as it is. A null body emits nothing, so the chain waits without a result.
     */
    private j<String> getUserSignatureFromNetApi(){
        return j.a(new s<String>() {
            @Override
            public void call(final ag<? super String> subscriber) {
                XlhApi.getInstance()
                        .getUserSig(new Callback<UserSigRespMsg>() {
                            @Override
                            public void onResponse(Call<UserSigRespMsg> call, Response<UserSigRespMsg> response) {
                                UserSigRespMsg msg = response.body();
                                if(msg!=null) {
                                    if (msg.getStatusCode() == 200) {
                                        subscriber.onNext(msg.getData().getSignature());
                                    } else if (msg.getStatusCode() == 401) {
                                        subscriber.onError(new AuthException(msg.getStatusText()));
                                    } else {
                                        subscriber.onError(new Exception("网络连接错误，请稍后重试！"));
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<UserSigRespMsg> call, Throwable t) {
                                subscriber.onError(t);
                            }
                        });
            }
        });
    }
    /**
     * When ab.a().b().c() is non-null, this emits 0 at once. Otherwise it calls a() with the
     * user's lid and signature and emits the value that later arrives in onContextStart.
     */
    final j<Integer> initQAVSdkOrNot(final UserInfo info) {
        return j.a(new s<Integer>() {
            @Override
            public void call(final ag<? super Integer> subscriber) {
                if (ab.a().b().c() == null) {
                    String userLid = info.getUserLid();
                    String userSig = info.getUserSig();
                    ab.a().b().a(userLid, userSig, new w() {
                        @Override
                        public void onContextStart(int i) {
                            subscriber.onNext(i);
                        }

                        @Override
                        public void onContextStartError(int i, String s) {

                        }
                    });

                } else {
                    subscriber.onNext(0);
                }
            }
        });
    }
    /**
     * Does the same steps as test() with nested callbacks. Only a successful 200 response stores
     * the signature; then it either calls ab.a().b().a() first or, when c() is already non-null,
     * goes straight to enterRoomByStudent. Any other response or failure is ignored.
     */
    private void loginImSdk(){
        XlhApi.getInstance()
                .getUserSig(new Callback<UserSigRespMsg>() {
                    @Override
                    public void onResponse(Call<UserSigRespMsg> call, Response<UserSigRespMsg> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().getStatusCode() == 200) {
                            a_2.a().a(response.body().getData().getSignature());
                            /**
                             * 初始化qav sdk
                             */
                            String userLid = a_2.a().f();
                            String userSig = a_2.a().d();
                            if (ab.a().b().c() == null) {
                                ab.a().b().a(userLid, userSig, new w() {
                                    @Override
                                    public void onContextStart(int i) {
                                        //进入课堂
                                        enterRoomByStudent(a_2.a().c(), mSchedule);
                                    }

                                    @Override
                                    public void onContextStartError(int i, String s) {
                                    }
                                });
                            } else {
                                //进入课堂
                                enterRoomByStudent(a_2.a().c(), mSchedule);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UserSigRespMsg> call, Throwable t) {

                    }
                });
    }

    /**
     * 进入课堂房间
     */
    final void enterRoomByStudent(String token, LessonScheduleRespMsg.Schedule schedule) {
        // A missing body or any status other than 200 is treated as a wrong room number, which
        // shows a toast and closes the screen.
        XlhApi.getInstance().enterRoomByStudent(schedule.getLesson_lid(), new Callback<EnterLessonRespMsg>() {
            @Override
            public void onResponse(Call<EnterLessonRespMsg> call, Response<EnterLessonRespMsg> response) {
                if(response.body() != null && response.body().getStatusCode() == 200) {
                    // The group and teacher ids are stored before the member listener is
                    // registered, because that listener compares every updated uid with mTUid.
                    mGroupId = response.body().getData().getGroup_id();
                    mTUid = mSchedule.getTeacher_lid();

                    ab.a().b().a(new ae() {
                        @Override
                        public void onMemberUpdate(int type, String[] uids) {
                            Log.e(TAG, "onMemberUpdate eventId:" + type);
                            for (String str : uids) {
                                Log.e(TAG, "onMemberUpdate str:" + str);
                            }

                            // Update types 2 and 3 are handled the same way: if the teacher's uid
                            // is among the uids, the teacher's view is requested again. Every
                            // other type is only logged.
                            if (type == 2) {
                                for (String uid : uids) {
                                    if (uid.equals(mTUid)) {
                                        requestTeacherView(uid);
                                    }
                                }
                            } else if (type == 3) {
                                for (String uid : uids) {
                                    if (uid.equals(mTUid)) {
                                        requestTeacherView(uid);
                                    }
                                }
                            }
                        }
                    });

                    // The room id arrives as a string and is parsed here; a non-numeric value
                    // throws NumberFormatException.
                    ab.a().b().a(Integer.parseInt(response.body().getData().getRoom_id()), new y() {
                        @Override
                        public void onEnterRoomSuccess() {
                            Log.e(TAG, "enterRoomSuccess : " + mGroupId);
                            // The chat group is joined only after room entry succeeds, and the
                            // history loads once that join completes.
                            joinTIMGroup(mGroupId);
                            queryLessonProcess();
                        }

                        @Override
                        public void onEnterRoomError(int errCode) {
                            Log.e(TAG, "onEnterRoomError");
                        }
                    });

                }else{
                    Toast.makeText(ClassroomOldActivity.this,"房间号有误,请核对后重新进入",Toast.LENGTH_LONG).show();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<EnterLessonRespMsg> call, Throwable t) {

            }
        });
    }

    final void requestTeacherView(String uid) {
        AVRoomMulti room = (AVRoomMulti) ab.a().b().c().getRoom();
        AVEndpoint endpoint = room.getEndpointById(uid);
        // No endpoint for the teacher's uid counts as absent, so false is reported to the overlay.
        if (endpoint == null) {
            Log.e(TAG, "endpoint is not");
            mTeacherTipsLayout.setVisibility(View.GONE);
            _teacher_status.onNext(false);
        } else {
            AVView view = new AVView();
            view.videoSrcType = AVView.VIDEO_SRC_TYPE_CAMERA;
            view.viewSizeType = AVView.VIEW_SIZE_TYPE_BIG;
            // Asks for one big camera view of the teacher, which matches the count of 1 passed
            // below.
            mRequestViewList[0] = view;
            mRequestIdentifierList[0] = uid;
            AVEndpoint.requestViewList(mRequestIdentifierList, mRequestViewList, 1, new AVEndpoint.RequestViewListCompleteCallback() {
            });

            mTeacherTipsLayout.setVisibility(View.GONE);
            // Presence is reported by whether the endpoint has camera video, not by the endpoint
            // existing alone; the same flag goes to ab.a().b().a(flag, uid).
            if (endpoint.hasCameraVideo()) {
                Log.e(TAG, "endpoint exist,has video");
                ab.a().b().a(true, uid);
                _teacher_status.onNext(true);
            } else {
                Log.e(TAG,"endpoint exist,not video");
                ab.a().b().a(false,uid);
                _teacher_status.onNext(false);
            }
        }
    }

    /**
     * 加入群聊以后才能接收群消息
     */
    final void joinTIMGroup(final String groupId) {

        // Error 10013 is handled exactly like success, and 10015 shows a class-ended message and
        // closes the screen. Any other error is only logged.
        TIMGroupManager.getInstance().applyJoinGroup(groupId, "", new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG, "applyJoinGroup onError code:" + i + " errmsg :" + s);

                if (i == 10013) {
                    TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);
                    mCurrentConversation = conversation;
                    setMessageListener();
                    notifyTeacher(conversation);


                } else if (i == 10015) {
                    Toast.makeText(ClassroomOldActivity.this,"此堂课已下课,errorMsg:invalid group id",Toast.LENGTH_LONG).show();
                    finish();
                }
            }

            @Override
            public void onSuccess() {
                Log.e(TAG, "applyJoinGroup onSuccess");
                TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);
                mCurrentConversation = conversation;
                setMessageListener();
                notifyTeacher(conversation);
            }
        });

    }

    /**
     * Each call adds another listener to the IM manager; the last one added is removed in onDestroy. Returning
     * false does not claim the messages as consumed.
     */
    final void setMessageListener() {

        TIMManager.getInstance().addMessageListener(mMessageListener = new TIMMessageListener() {//消息监听器

            @Override
            public boolean onNewMessages(List<TIMMessage> timMessageList) {//消息监听回调
                Log.d(TAG, "new messge listnener:" + timMessageList.size());
                // Every element of every message is handled in order, and each one is followed by
                // a full history reload.
                for (TIMMessage msg : timMessageList) {
                    Log.d(TAG, "msg:" + msg.getElementCount() + ":" + msg.getConversation().getType());
                    for (int i = 0; i < msg.getElementCount(); ++i) {
                        TIMElem elem = msg.getElement(i);
                        Log.d(TAG, "msg type:" + elem.getType());
                        if (elem.getType() == TIMElemType.SNSTips) {
                            TIMSNSSystemElem snsTips = (TIMSNSSystemElem) elem;
                            Log.d(TAG, "snsn tips type:" + snsTips.getSubType());
                            Toast.makeText(getBaseContext(), "snsn tips type:" + snsTips.getSubType(), Toast.LENGTH_LONG).show();

                            // An SNS tip is shown as a toast, and this break leaves the element
                            // loop, so later elements of that message and the reload after this
                            // one are skipped.
                            break;
                        } else if (elem.getType() == TIMElemType.Text) {
                            Log.e(TAG, "context : " + ((TIMTextElem) elem).getText());
                        } else if (elem.getType() == TIMElemType.Custom) {
                            try {
                                // A parse failure only prints the stack trace; the command is
                                // dropped, but the reload below still runs.
                                d_2 command = d_2.a(((TIMCustomElem) elem).getData());

                                Log.d(TAG, new Gson().toJson(command));
                                CommandComparable commandComparable = new CommandComparable();
                                commandComparable.byCommand(command);
                                // Page commands move the display only if the lid is already in
                                // mBookImageHashMap, and whiteboard commands go to the
                                // whiteboard's queue. Any unlisted type is ignored.
                                switch (commandComparable.getType()) {
                                    // 切换课本页
                                    case 10003:
                                    case 10004:
                                        toBookImage(commandComparable.getBookImgLid());
                                        break;
                                    // 白板命令
                                    case 10001:
                                        mWhiteBoardView.addCommand(commandComparable);
                                        break;
                                    case 10005:
                                        mWhiteBoardView.addCommand(commandComparable);
                                        break;
                                    default:
                                        break;
                                }
                            } catch (InvalidProtocolBufferException e) {
                                e.printStackTrace();
                            }
                        } else if (elem.getType() == TIMElemType.GroupSystem) {
                            TIMGroupSystemElem systemElem = (TIMGroupSystemElem) elem;
                            // Only the kick-off subtype is acted on, by showing the class-over
                            // dialog.
                            if (systemElem.getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE) {
                                //通知目标，你已被踢出群！
                              new ClassOverDialog(ClassroomOldActivity.this).show();
                            }
                        }
                        // Runs once for each handled element, so a message with three text
                        // elements reloads the history three times.
                        loadMessage();
                    }
                }
                return false;
            }
        });

    }

    final void notifyTeacher(TIMConversation conversation) {
        // Loads the group's history once joinTIMGroup has stored the conversation.
        loadMessage();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    /**
     * 加在群聊里面的历史消息
     */
    final void loadMessage() {
        if (mCurrentConversation == null) {
            Log.e(TAG, "conversation is null");
        } else {
            // Requests up to mLoadMsgNum (20) messages; the result arrives asynchronously, and an
            // error leaves the current list untouched.
            mCurrentConversation.getMessage(mLoadMsgNum, null, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int i, String s) {

                }

                @Override
                public void onSuccess(List<TIMMessage> timMessages) {

                    Log.d(TAG, "loadMessage success : " + timMessages.size());
                    if (timMessages.size() > 0) {
                        // The first message returned is marked as read.
                        mCurrentConversation.setReadMessage(timMessages.get(0));
                    }

                    // The list is rebuilt from scratch each time, so repeated reloads never
                    // duplicate entries.
                    mChatEntityList.clear();
                    for (int i = 0; i < timMessages.size(); i++) {
                        TIMMessage message = timMessages.get(i);

                        for (int j = 0; j < message.getElementCount(); j++) {
                            Log.d(TAG, "loadElement");
                            // Null elements and deleted messages are skipped, and of the rest only
                            // text elements are kept, so each text element becomes one chat entry.
                            if (message.getElement(j) == null || message.status() == TIMMessageStatus.HasDeleted) {
                                continue;
                            }
                            ChatEntity chatEntity = new ChatEntity();
                            chatEntity.setTIMMessage(message);
                            chatEntity.setTIMElem(message.getElement(j));
                            chatEntity.setSelf(message.isSelf());
                            chatEntity.setTime(message.timestamp());
                            chatEntity.setType(message.getConversation().getType());
                            chatEntity.setSenderName(message.getSender());
                            chatEntity.setStatus(message.status());
                            if (chatEntity.getTIMElem().getType() == TIMElemType.Text) {
                                mChatEntityList.add(chatEntity);
                            }
                        }
                    }

                    // Flips the order in which messages were returned before display: returned A,
                    // B, C become C, B, A.
                    Collections.reverse(mChatEntityList);

                    mChatContentAdapter.notifyDataSetChanged();
                    // Needs two or more entries; with 3 entries the call gets index 2, and with a
                    // single entry no call is made.
                    if (mChatEntityList.size() > 1) {
                        Log.d(TAG,"代码执行标示..... "+(mChatEntityList.size()-1));

                        mChatContentView.a(mChatEntityList.size()-1);
                    }
                }
            });
        }

    }

    final void queryLessonProcess() {
    }

    /**
     * 查询课本页信息
     */
    private void queryBookImageArount(final String bookLid, final  String bookImageLid, final boolean needShow) {
        // Replaces the whole page map with the pages returned for this book and page lid. If the
        // requested lid is among them, its page number becomes current, and needShow also sets the
        // unit name. Failures are ignored.
        XlhApi.getInstance()
                .getBookImageInfo(bookLid,bookImageLid, new Callback<BookImgListRespMsg>() {

                    @Override
                    public void onResponse(Call<BookImgListRespMsg> call, Response<BookImgListRespMsg> response) {

                        List<BookImgListRespMsg.BookImage> bookImageList = response.body().getData().getBook_img_list();
                        mBookImageHashMap.clear();
                        for (BookImgListRespMsg.BookImage image : bookImageList) {
                            mBookImageHashMap.put(image.getLid(), image);
                        }
                        if (mBookImageHashMap.containsKey(bookImageLid)) {
                           setCurrentPageNum( mBookImageHashMap.get(bookImageLid).getPage_num());
                            if(needShow)
                                mUnitnameTextView.setText(mBookImageHashMap.get(bookImageLid).getUnit_name());
                        }

                    }

                    @Override
                    public void onFailure(Call<BookImgListRespMsg> call, Throwable t) {

                    }
                });
    }

    /**
     * 翻页命令
     * @param lid
     */
    final void toBookImage(final String lid) {
        Log.e(TAG, "lid: " + lid);
        // A lid that is not yet in the page map is ignored, leaving the page number and unit name
        // unchanged.
        if (mBookImageHashMap.containsKey(lid)) {
            setCurrentPageNum(mBookImageHashMap.get(lid).getPage_num());
            mUnitnameTextView.setText(mBookImageHashMap.get(lid).getUnit_name());
        }
    }

    private void showCover(){
        mCoverView.animate().alphaBy(1.0f);
    }

    private void hideCover(){
        // Fades the cover to fully transparent; its visibility is not changed.
        mCoverView.animate().alpha(0.f);
    }

    protected void setBookTotalPage(int num){
        mBookTotalPage = num;
        // Both setters redraw the whole "current / total" text from the two fields, so each one
        // keeps the other's last value.
        mProcessTextView.setText(String.format("%d / %d",mCurrentPageNum,mBookTotalPage));
    }

    protected void setCurrentPageNum(int num){
        mCurrentPageNum = num;
        mProcessTextView.setText(String.format("%d / %d",mCurrentPageNum,mBookTotalPage));
    }

    /**
     * 上课开始计时
     */
    final String alreadyStartTime(Date startDate) {
        Date now = new Date();
        long l = startDate.getTime();
        long l2 = now.getTime();
        double day = (l2 - l) / 1000 / 60 / 60 / 24;
        double hour = (l2 - l) / 1000 / 60 / 60;
        double minute = (l2 - l) / 1000 / 60;
        double second = (l2 - l) / 1000;
        // Whole seconds elapsed, with any fraction dropped by integer division.
        long as = (l2 - l) / 1000;
        long days = (as / (60 * 60 * 24));
        // Hours are taken modulo a day and minutes modulo an hour, so 90000 s (25 hours) shows as
        // "01:00:00".
        long hours = ((as % (60 * 60 * 24)) / (60 * 60));
        long minutes = (as % (60 * 60)) / 60;
        long seconds = as % 60;
        // The hour part appears only when it is non-zero: 3725 s gives "01:02:05", while 125 s
        // gives "02:05".
        return (hours > 0 ? frontCompWithZore((int) hours, 2) + ":" : "") + frontCompWithZore((int) minutes, 2) + ":"
                + frontCompWithZore((int) seconds, 2);
    }

    private String frontCompWithZore(int sourceDate, int formatLength) {
        // Builds a pattern such as "%02d", which pads 5 to "05"; longer values are not cut, so 123
        // stays "123".
        return String.format("%0" + formatLength + "d", sourceDate);
    }

    private void startTimer(){
        mTimeUpdate = true;
        // The thread only sleeps and posts; the text itself is set on the UI thread each second
        // from the schedule's start time.
        mTimeAlreadyThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (mTimeUpdate){
                    ClassroomOldActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTimeAlreadyTextView.setText(alreadyStartTime(mSchedule.getStart_time()));
                        }
                    });
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupt is only printed, and the loop keeps running while
                        // mTimeUpdate is true.
                        e.printStackTrace();
                    }
                }
            }
        });
        mTimeAlreadyThread.start();
    }
}
