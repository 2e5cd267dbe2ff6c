package cn.jalvemex.model.bean.topiccourse;

import java.io.Serializable;

/**
 * A buyer shown by avatar under a topic course.
 */
public class BuyUser implements Serializable {

    /**
     * Only field kept per buyer; the shown getter returns it as received.
     */
    private String head_img;

    public String getHead_img() {
        return head_img;
    }
}
