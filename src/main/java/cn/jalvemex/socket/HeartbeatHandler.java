/*
 * Netty inbound handler that drives login and keep-alive on one connection. When the channel
 * becomes active it sends an AUTH message carrying the user token. When an AUTH reply is read, a
 * Timer starts sending PING messages every five seconds, and the Timer is cancelled when the
 * channel goes inactive. Any IdleStateEvent reaching the handler adds to a counter and, on writer
 * idle, sends an extra PING. Once the counter exceeds four, the channel is closed. Analytics
 * events record each stage of connecting and disconnecting.
 */
package cn.jalvemex.socket;

import android.text.TextUtils;

import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.log.Analytics;
import cn.jalvemex.model.net.protocal.Protocols;
import cn.jalvemex.utils.DebugLog;

import com.google.gson.JsonObject;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.timeout.IdleStateEvent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Describe : 心跳Handler.
 *
 */
public class HeartbeatHandler extends SimpleChannelInboundHandler {
    /**
     * Counts idle events since this handler was created and is never reset. Events one to five
     * raise it to 5, and the sixth event sees 5 > 4 and closes the channel.
     */
    private int idleCount = 0;
    /**
     * One Timer per handler. It is cancelled on disconnect, and a cancelled java.util.Timer cannot
     * schedule tasks again.
     */
    Timer heartbeatTimer = new Timer();

    @Override
    protected void channelRead0(ChannelHandlerContext channelHandlerContext, Object o) throws Exception {
        // The cast expects the ProtobufDecoder earlier in the pipeline to have produced a
        // Command_Message; any other object throws ClassCastException, which Netty passes to
        // exceptionCaught.
        handleCommand(channelHandlerContext, (Protocols.Command_Message) o);
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        JsonObject jsonData = new JsonObject();
        // The AUTH content is a JSON object whose usertoken property holds the current token.
        jsonData.addProperty("usertoken", getUserToken());
        //发起一条统计数据
        Analytics.getInstance().trackEvent("SocketStatus", "SocketConnected");
        // 连接成功后发起auth
        Protocols.Command_Message userMessage = buildMessage(getUserLid(), Protocols.Command_Message.Type.AUTH, jsonData.toString());
        // If the user id is empty, buildMessage returns null and sendMessage sends nothing, so no
        // AUTH goes out and the heartbeat is never started.
        this.sendMessage(ctx, userMessage);
        //发起一条统计数据
        Analytics.getInstance().trackEvent("SocketStatus", "SendAuthRequest");
        AppLogger.info("Send Auth heartBeat ", new Object[0]);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        //连接断开时取消定时心跳
        heartbeatTimer.cancel();
        DebugLog.info("disconnect with server.");
        if (ctx.channel() != null) {
            AppLogger.info("socket disconnect with server. channel id:{}", ctx.channel().id());
            Analytics.getInstance().trackEventDetail("SocketStatus", "SocketDisconnect", "channel_id__" + ctx.channel().id());
        } else {
            AppLogger.info("socket disconnect with server. channel is null", new Object[0]);
            Analytics.getInstance().trackEventDetail("SocketStatus", "SocketDisconnect", "channel_is_null");
        }
    }

    /**
     * Only AUTH replies have an effect: each one schedules a repeating PING task that starts
     * immediately and repeats every 5000 ms. All other message types are ignored.
     */
    protected void handleCommand(final ChannelHandlerContext ctx, Protocols.Command_Message msg) throws Exception {
        switch (msg.getType()) {
            case AUTH:
                //发起一条统计数据
                Analytics.getInstance().trackEvent("SocketStatus", "SendAuthRequest_CALLBACK_SUC");
                DebugLog.info("command resp data " + msg.getContent());
                //定时器设置每5s发送一次心跳
                heartbeatTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Protocols.Command_Message heartMessage = buildMessage(getUserLid(), Protocols.Command_Message.Type.PING, "ping");
                        sendMessage(ctx, heartMessage);

                    }
                }, 0, 5000);
                break;
            default:
                break;
        }
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        super.userEventTriggered(ctx, evt);
        if (evt instanceof IdleStateEvent) {
            // The close check comes before the increment, so a counter of 5 closes the channel
            // without counting the current event. Below that, every idle state adds one, and
            // writer idle also sends a PING right away.
            if (idleCount > 4) {
                AppLogger.error("client connect status is disconnect.");
                ctx.close();
            } else {
                switch (((IdleStateEvent) evt).state()) {
                    case READER_IDLE:
                        DebugLog.warn("read timeout!");
                        idleCount++;
                        break;
                    case WRITER_IDLE:
                        DebugLog.warn("write timeout!");
                        Protocols.Command_Message heartMessage = buildMessage(getUserLid(), Protocols.Command_Message.Type.PING, "ping");
                        sendMessage(ctx, heartMessage);
                        idleCount++;
                        break;
                    case ALL_IDLE:
                        DebugLog.warn("read&&write timeout!");
                        idleCount++;
                        break;
                }
            }
        }
    }

    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) throws Exception {
        // Flushes any writes queued while the current batch of reads was handled.
        ctx.flush();
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        // After logging, closing the channel triggers channelInactive, which cancels the heartbeat
        // Timer.
        super.exceptionCaught(ctx, cause);
        cause.printStackTrace();
        ctx.close();
    }

    /**
     * 请求服务器
     *
     * @param context 连接上下文
     * @param request 请求数据
     */
    private void sendMessage(ChannelHandlerContext context, Protocols.Command_Message request) {
        // A null request, which buildMessage returns for empty input, is dropped without notice.
        // Otherwise the write starts at this handler's position and travels toward the head,
        // through the protobuf encoder and the length prepender.
        if (request != null) {
            context.write(request);
            context.flush();
        }
    }

    /**
     * @param lid  用户唯一标识
     * @param type 指令类型
     * @param msg  需要发送的信息
     * @return 封装好的消息实例
     */

    private Protocols.Command_Message buildMessage(String lid, Protocols.Command_Message.Type type, String msg) {
        // Returns null instead of a message when lid or msg is empty; sendMessage treats null as
        // nothing to send.
        if (!TextUtils.isEmpty(lid) && !TextUtils.isEmpty(msg)) {
            Protocols.Command_Message message = Protocols.Command_Message.newBuilder()
                    .setUserLid(lid)
                    .setType(type)
                    .setContent(msg)
                    .build();
            return message;
        } else {
            return null;
        }
    }


    /**
     * 获取当前用户的userLid
     *
     * @return 当前用户的userLid
     */
    private String getUserLid() {
        return UserInfoManager.getInstance().getUserLid2();
    }

    /**
     * 获取usertoken
     *
     * @return usertoken
     */
    private String getUserToken() {
        return UserInfoManager.getInstance().getUserToken();
    }
}
