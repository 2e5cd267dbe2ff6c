package cn.jalvemex.model.net.response;

/**
 * Answer of the weekly report unread endpoint; nothing reads it.
 */
public class WeekUnreadRespMsg extends BaseRespMsg<Object> {
}
