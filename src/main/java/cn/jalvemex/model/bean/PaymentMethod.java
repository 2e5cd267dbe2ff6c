package cn.jalvemex.model.bean;

import java.io.Serializable;

/**
 * Entry of CheckPayInfoRespMsg.payment_method; nothing reads its contents.
 */
public class PaymentMethod implements Serializable {
}
