/*
 * Carries a star card and a point card for a lesson award, as package-private fields inside the
 * response envelope.
 */
package cn.jalvemex.model.net.response;

import cn.jalvemex.model.bean.PointCardInfo;
import cn.jalvemex.model.bean.StarCardInfo;

public class AwardLessonRespMsg  extends BaseRespMsg<AwardLessonRespMsg.Data>{
    public class Data{
        /**
         * These fields have no access modifier, but Gson still binds them. Either one may be null
         * if its key is absent.
         */
        StarCardInfo star_card_info;
        PointCardInfo point_card_info;

        public StarCardInfo getStar_card_info() {
            return star_card_info;
        }

        public void setStar_card_info(StarCardInfo star_card_info) {
            this.star_card_info = star_card_info;
        }

        public PointCardInfo getPoint_card_info() {
            return point_card_info;
        }

        public void setPoint_card_info(PointCardInfo point_card_info) {
            this.point_card_info = point_card_info;
        }
    }
}
