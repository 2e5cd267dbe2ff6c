/*
 * Holds a lesson progress response: a page number and a total page count for a book, plus lid,
 * url, unit name and book name strings.
 */
package cn.jalvemex.model.net.response;

public class LessonProcessRespMsg extends BaseRespMsg<LessonProcessRespMsg.Data> {


    public class Data {

        /**
         * This is a boxed Integer, as is book_total_page, so both are null when unset. Unboxing
         * either one into an int, for example int p = getPage_num(), then throws
         * NullPointerException.
         */
        private Integer page_num;
        private String lid;
        private String url;
        private String unit_name;
        private String book_name;
        /**
         * Nothing here relates page_num to book_total_page, so a page number beyond the total is
         * stored as given.
         */
        private Integer book_total_page;

        public String getLid() {
            return lid;
        }

        public void setLid(String lid) {
            this.lid = lid;
        }

        public Integer getPage_num() {
            return page_num;
        }

        public void setPage_num(Integer page_num) {
            this.page_num = page_num;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUnit_name() {
            return unit_name;
        }

        public void setUnit_name(String unit_name) {
            this.unit_name = unit_name;
        }

        public String getBook_name() {
            return book_name;
        }

        public void setBook_name(String book_name) {
            this.book_name = book_name;
        }

        public Integer getBook_total_page() {
            return book_total_page;
        }

        public void setBook_total_page(Integer book_total_page) {
            this.book_total_page = book_total_page;
        }
    }
}
