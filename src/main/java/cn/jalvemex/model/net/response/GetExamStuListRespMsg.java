/*
 * Models an exam student list response. Data holds an int process value, course and room lid
 * strings, two single ExamStudent references and a list of appointed students. Its toString prints
 * every field, delegating to ExamStudent's and the list's own toString for the object fields.
 */
package cn.jalvemex.model.net.response;

import cn.jalvemex.model.bean.ExamStudent;

import java.util.List;

public class GetExamStuListRespMsg extends BaseRespMsg<GetExamStuListRespMsg.Data> {


    public class Data {
        /**
         * This is a primitive int, so it reads 0 when the field is never set.
         */
        private int process;
        private String exam_course_lid;
        private String exam_room_lid;
        /**
         * current_stu and current_examing_stu are separate references and may each be null
         * independently. Nothing in Data links them to each other or requires either one to appear
         * in appointed_stu_list.
         */
        private ExamStudent current_stu;
        private ExamStudent current_examing_stu;
        private List<ExamStudent> appointed_stu_list;

        public int getProcess() {
            return process;
        }

        public void setProcess(int process) {
            this.process = process;
        }

        public String getExam_course_lid() {
            return exam_course_lid;
        }

        public void setExam_course_lid(String exam_course_lid) {
            this.exam_course_lid = exam_course_lid;
        }

        public String getExam_room_lid() {
            return exam_room_lid;
        }

        public void setExam_room_lid(String exam_room_lid) {
            this.exam_room_lid = exam_room_lid;
        }

        public ExamStudent getCurrent_stu() {
            return current_stu;
        }

        public void setCurrent_stu(ExamStudent current_stu) {
            this.current_stu = current_stu;
        }

        public ExamStudent getCurrent_examing_stu() {
            return current_examing_stu;
        }

        public void setCurrent_examing_stu(ExamStudent current_examing_stu) {
            this.current_examing_stu = current_examing_stu;
        }

        public List<ExamStudent> getAppointed_stu_list() {
            return appointed_stu_list;
        }

        public void setAppointed_stu_list(List<ExamStudent> appointed_stu_list) {
            this.appointed_stu_list = appointed_stu_list;
        }

        /**
         * String concatenation applies String.valueOf to each object, so null lids, students or a
         * null list print as null instead of throwing.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "process=" + process +
                    ", exam_course_lid='" + exam_course_lid + '\'' +
                    ", exam_room_lid='" + exam_room_lid + '\'' +
                    ", current_stu=" + current_stu +
                    ", current_examing_stu=" + current_examing_stu +
                    ", appointed_stu_list=" + appointed_stu_list +
                    '}';
        }
    }


}
