/*
 * Defines the payload of a study-plan reply: a show flag, an icon address, a page address and a
 * title, held in the inner Data class. The accessors pass values through unchanged, and toString
 * prints all four fields for logging.
 */
package cn.jalvemex.model.net.response;

public class StudyPlanRespMsg extends BaseRespMsg<StudyPlanRespMsg.Data> {


    /**
     * Inner, non-static class, so each instance is tied to an enclosing StudyPlanRespMsg.
     */
    public class Data {
        /**
         * 是否显示学习计划
         */
        private boolean is_show_study_plan;

        /**
         * 学习计划icon地址
         */
        private String study_plan_icon;

        /**
         * 学习计划地址
         */
        private String study_plan_url;

        /**
         * 学习计划的标题
         */
        private String title;

        public String getStudy_plan_url() {
            return study_plan_url;
        }

        public void setStudy_plan_url(String study_plan_url) {
            this.study_plan_url = study_plan_url;
        }

        /**
         * Backed by a primitive boolean, so the flag reads false, meaning not shown, until it is
         * set to true.
         */
        public boolean is_show_study_plan() {
            return is_show_study_plan;
        }

        public void setIs_show_study_plan(boolean is_show_study_plan) {
            this.is_show_study_plan = is_show_study_plan;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getStudy_plan_icon() {
            return study_plan_icon;
        }

        public void setStudy_plan_icon(String study_plan_icon) {
            this.study_plan_icon = study_plan_icon;
        }

        /**
         * Prints the fields in the order URL, flag, title, icon, which differs from their
         * declaration order.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "study_plan_url='" + study_plan_url + '\'' +
                    ", is_show_study_plan=" + is_show_study_plan +
                    ", title='" + title + '\'' +
                    ", study_plan_icon='" + study_plan_icon + '\'' +
                    '}';
        }
    }

}
