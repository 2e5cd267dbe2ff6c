package cn.jalvemex.model.bean;

/**
 * Star card awarded after a lesson; a PointCardInfo plus the number of stars.
 */
public class StarCardInfo extends PointCardInfo {

    /**
     * Reads 0 when the data has no star_num.
     */
    private int star_num;

    public int getStar_num() {
        return star_num;
    }
}
