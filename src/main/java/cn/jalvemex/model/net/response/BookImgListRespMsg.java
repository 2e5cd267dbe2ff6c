/*
 * Carries a book's pages as the payload type of BaseRespMsg; callers reach them through
 * Data.getBook_img_list and read the lid, page number and unit name of each BookImage.
 */
package cn.jalvemex.model.net.response;

import java.util.List;

/**
 * Pages of a text book (old classroom screen).
 */
public class BookImgListRespMsg extends BaseRespMsg<BookImgListRespMsg.Data> {

    public class Data {

        /**
         * Not initialised here, so it stays null until the answer fills it.
         */
        private List<BookImage> book_img_list;

        public List<BookImage> getBook_img_list() {
            return book_img_list;
        }
    }

    public class BookImage {

        private String lid;
        private int page_num;
        private String unit_name;

        public String getLid() {
            return lid;
        }

        public int getPage_num() {
            return page_num;
        }

        public String getUnit_name() {
            return unit_name;
        }
    }
}
