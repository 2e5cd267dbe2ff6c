package cn.jalvemex.model.bean;

import java.io.Serializable;

/**
 * Entry of CourseOpenInfoRespMsg.buyInfoList; nothing reads its contents.
 */
public class BuyInfo implements Serializable {
}
