/*
 * Read-only holder for one homework's id and title.
 */
package cn.jalvemex.model.bean.homework;

import java.io.Serializable;

/**
 * An entry of the homework list.
 */
public class HomeworkItem implements Serializable {

    private String homework_lid;
    private String title;

    public String getHomework_lid() {
        return homework_lid;
    }

    public String getTitle() {
        return title;
    }
}
