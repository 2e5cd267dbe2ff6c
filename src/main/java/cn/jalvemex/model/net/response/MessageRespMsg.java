package cn.jalvemex.model.net.response;

import cn.jalvemex.model.bean.NotificationList;

public class MessageRespMsg extends BaseRespMsg<NotificationList.NotificationMessage> {
}
