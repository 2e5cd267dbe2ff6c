package cn.jalvemex.model.bean;

import java.io.Serializable;

/**
 * An entry of the class group's item list. type picks the screen a tap opens
 * (1 report web page, 2 exam reservation, 3/4 foreign/Chinese teacher list, 5 homework).
 */
public class ClassItem implements Serializable {

    /**
     * Reads 0 when the entry has no type, and 0 matches none of the screens listed above.
     */
    private int type;
    private String title;
    private String img;
    private String url;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
