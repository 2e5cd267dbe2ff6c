/*
 * Singleton that owns the client's Netty TCP connection to the configured server host and sends
 * classroom enter and exit notices over it. connect starts a background thread that builds the
 * pipeline, connects, and blocks until the channel closes, then releases the event loop group.
 * Frames carry a four-byte length prefix and a protobuf Command_Message body, and HeartbeatHandler
 * at the end of the pipeline handles auth and keep-alive. sendInClassRoom and sendExitClassRoom
 * use the ChannelFuture stored by connect. That future is assigned only after the connection
 * succeeds, so nothing is sent before then.
 */
package cn.jalvemex.socket;

import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.config.AppConfig;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.log.Analytics;
import cn.jalvemex.model.net.protocal.Protocols;

import com.google.gson.JsonObject;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.LengthFieldPrepender;
import io.netty.handler.codec.protobuf.ProtobufDecoder;
import io.netty.handler.codec.protobuf.ProtobufEncoder;

/**
 * Describe : Socket请求.
 */
public class SocketClient {

    /**
     * Shared instance, created lazily by getInstance.
     */
    static SocketClient instance;

    /**
     * 请求管理
     */
    private ChannelFuture channelFuture;

    public static SocketClient getInstance() {
        if (instance == null) {
            instance = new SocketClient();
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void connect() {
        // Uses a plain new thread because setup blocks on sync() twice. Each call starts its own
        // thread, event loop group and connection, and overwrites channelFuture once connected.
        new Thread() {
            @Override
            public void run() {
                super.run();
                EventLoopGroup group = new NioEventLoopGroup();
                try {
                    Bootstrap b = new Bootstrap();
                    b.group(group)
                            .channel(NioSocketChannel.class)
                            .option(ChannelOption.TCP_NODELAY, true)
                            .handler(new ChannelInitializer<SocketChannel>() {
                                @Override
                                protected void initChannel(SocketChannel ch) throws Exception {
                                    ChannelPipeline p = ch.pipeline();
                                    // Inbound framing reads a 4-byte length at offset 0 with no
                                    // adjustment and strips those 4 bytes, so the decoder gets
                                    // only the body. For example, 00 00 00 0A followed by ten
                                    // bytes yields one ten-byte frame. Integer.MAX_VALUE caps the
                                    // frame length.
                                    p.addLast(new LengthFieldBasedFrameDecoder(Integer.MAX_VALUE,
                                            0, 4, 0, 4));
                                    // Parses each frame into a Command_Message, using the default
                                    // instance as the prototype.
                                    p.addLast(new ProtobufDecoder(Protocols.Command_Message.getDefaultInstance()));

                                    // On writes, handlers run from tail to head: ProtobufEncoder
                                    // serialises the message first, then LengthFieldPrepender adds
                                    // the 4-byte length header that the decoder above expects.
                                    p.addLast(new LengthFieldPrepender(4));
                                    p.addLast(new ProtobufEncoder());

                                    // Each channel gets a new HeartbeatHandler, so its Timer and
                                    // idle counter belong to that connection.
                                    p.addLast(new HeartbeatHandler());
                                }
                            });
                    // Start the client.
                    channelFuture = b.connect(AppConfig.getServerHost(), 9999).sync();
                    // Wait until the connection is closed.
                    try {
                        // Blocks this thread until the channel closes, then shuts down the event
                        // loop group; an interrupt while waiting also shuts it down.
                        channelFuture.channel().closeFuture().sync();
                        group.shutdownGracefully();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        group.shutdownGracefully();
                    }
                } catch (Exception e) {
                    // A failed connect throws from sync() before the assignment, so channelFuture
                    // keeps its previous value, which is null on the first attempt.
                    e.printStackTrace();
                    group.shutdownGracefully();
                }
            }
        }.start();
    }

    /**
     * 当用户进入课堂时调用此方法,并传入当前课程LessonLid;
     * @param lessonLid
     */
    public void sendInClassRoom(String lessonLid) {
        // The content is JSON holding lessonLid and ts, the current time in milliseconds, for
        // example {"lessonLid":"L1","ts":<millis>}.
        JsonObject jsonData = new JsonObject();
        jsonData.addProperty("lessonLid", lessonLid);
        long ts = System.currentTimeMillis();
        jsonData.addProperty("ts", ts);
        // Sends only once connect has stored a future. Both null cases are logged and reported to
        // analytics instead of throwing.
        if (channelFuture != null) {
            if (channelFuture.channel() != null) {
                //发起一条统计数据
                Analytics.getInstance().trackEvent("SocketStatus", "SendInClassRequest");
                Protocols.Command_Message message = buildMessage(getUserLid(), Protocols.Command_Message.Type.IN_CLASS_ROOM, jsonData.toString());
                // writeAndFlush on the channel enters at the pipeline tail, so the message passes
                // through the encoder and the length prepender before reaching the socket.
                channelFuture.channel().writeAndFlush(message); /**进入课堂 */
                AppLogger.debug("Send in classRoom heartBeat, lessonLid : " + lessonLid + " ip : " + AppConfig.getServerHost());
            } else {
                Analytics.getInstance().trackEventDetail("SocketStatus", "sendInClassRoom_Error", "channel_is_null");
                AppLogger.error("Send in classRoom heartBeat error, channelFuture.channel() is null");
            }
        } else {
            Analytics.getInstance().trackEventDetail("SocketStatus", "sendInClassRoom_Error", "channelFuture_is_null");
            AppLogger.error("Send in classRoom heartBeat error, channelFuture is null");
        }
    }

    /**
     * 当用户退出课堂时调用此方法，并传入上课时课程的lessonLid;
     * @param lessonLid
     */
    public void sendExitClassRoom(String lessonLid) {
        // Same flow as sendInClassRoom, but with type EXIT_CLASS_ROOM and its own analytics event
        // names.
        JsonObject jsonData = new JsonObject();
        jsonData.addProperty("lessonLid", lessonLid);
        long ts = System.currentTimeMillis();
        jsonData.addProperty("ts", ts);
        if (channelFuture != null) {
            if (channelFuture.channel() != null) {
                //发起一条统计数据
                Analytics.getInstance().trackEvent("SocketStatus", "SendExitClassRequest");
                Protocols.Command_Message message = buildMessage(getUserLid(), Protocols.Command_Message.Type.EXIT_CLASS_ROOM, jsonData.toString());
                channelFuture.channel().writeAndFlush(message); /**退出课堂 */
                AppLogger.debug("Send exit classRoom heartBeat , lessonLid : " + lessonLid + " ip : " + AppConfig.getServerHost());
            } else {
                Analytics.getInstance().trackEventDetail("SocketStatus", "sendExitClassRoom_Error", "channel_is_null");
                AppLogger.error("Send exit classRoom heartBeat error, channelFuture.channel() is null");
            }
        } else {
            Analytics.getInstance().trackEventDetail("SocketStatus", "sendExitClassRoom_Error", "channelFuture_is_null");
            AppLogger.error("Send exit classRoom heartBeat error, channelFuture is null");
        }
    }


    /**
     * @param lid  用户唯一标识
     * @param type 指令类型
     * @param msg  需要发送的信息
     * @return 封装好的消息实例
     */

    private Protocols.Command_Message buildMessage(String lid, Protocols.Command_Message.Type type, String msg) {
        // Unlike HeartbeatHandler's version, this has no empty check. lid and msg must be
        // non-null, because generated protobuf setters throw NullPointerException on null.
        Protocols.Command_Message message = Protocols.Command_Message.newBuilder()
                .setUserLid(lid)
                .setType(type)
                .setContent(msg)
                .build();
        return message;
    }

    /**
     * 获取当前用户的userLid
     *
     * @return 当前用户的userLid
     */
    private String getUserLid() {
        return UserInfoManager.getInstance().getUserLid2();
    }

}
