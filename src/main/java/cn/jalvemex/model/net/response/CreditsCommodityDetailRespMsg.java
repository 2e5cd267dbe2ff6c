/*
 * A response whose data part is a CreditsCommodityDetail bean directly, with no wrapper class.
 */
package cn.jalvemex.model.net.response;

import cn.jalvemex.model.bean.CreditsCommodityDetail;

public class CreditsCommodityDetailRespMsg extends BaseRespMsg<CreditsCommodityDetail> {


}
