/*
 * Defines the payload of a student login reply by typing the base message's data slot to the inner
 * Data class. Data holds the student's names, grade, avatar URL, balance, selected book id,
 * new-user flag, lid and token. Every accessor reads or writes its field directly, with no checks
 * or derived values, so a getter returns exactly what was last stored.
 */
package cn.jalvemex.model.net.response;

public class StudentLoginRespMsg extends BaseRespMsg<StudentLoginRespMsg.Data> {

    /**
     * Non-static inner class: each instance holds a reference to an enclosing StudentLoginRespMsg,
     * so code outside that class must create one with outer.new Data().
     */
    public class Data {
        /**
         * 用户的账户余额
         */
        private Float account_balance;

        /**
         * 用户目前选购过的绘本
         */
        private String book_lid;

        /**
         * 	中文名
         */
        private String chinese_name;
        /**
         * 英文名
         */
        private String english_name;
        /**
         * 目前所在年级
         */
        private Integer grade;
        /**
         * 头像图片的URL
         */
        private String head_img;

        private String lid;

        /**
         * 是否是一个新用户
         */
        private Boolean new_user;

        private String token;

        public String getLid() {
            return lid;
        }

        public void setLid(String lid) {
            this.lid = lid;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getChinese_name() {
            return chinese_name;
        }

        public void setChinese_name(String chinese_name) {
            this.chinese_name = chinese_name;
        }

        public String getEnglish_name() {
            return english_name;
        }

        public void setEnglish_name(String english_name) {
            this.english_name = english_name;
        }

        /**
         * Returns an Integer that stays null until set; unboxing it into an int throws
         * NullPointerException, so test for null first.
         */
        public Integer getGrade() {
            return grade;
        }

        public void setGrade(Integer grade) {
            this.grade = grade;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public String getBook_lid() {
            return book_lid;
        }

        public void setBook_lid(String book_lid) {
            this.book_lid = book_lid;
        }

        /**
         * Float wrapper, null until set; assigning it straight to a float throws
         * NullPointerException when no balance was stored.
         */
        public Float getAccount_balance() {
            return account_balance;
        }

        public void setAccount_balance(Float account_balance) {
            this.account_balance = account_balance;
        }

        /**
         * Boolean wrapper, so there are three states (true, false, null); a plain if on a null
         * value throws NullPointerException.
         */
        public Boolean getNew_user() {
            return new_user;
        }

        public void setNew_user(Boolean new_user) {
            this.new_user = new_user;
        }
    }

}
