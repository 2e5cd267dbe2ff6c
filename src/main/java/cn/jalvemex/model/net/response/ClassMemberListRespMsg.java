/*
 * Models a class member response: a total count and an internal student count, the student list,
 * two teacher lists, and two teacher summary entries with an avatar and a description. Data
 * gathers these, MemberInfo describes one person, and TeacherClassify holds one summary. Three of
 * Data's fields are declared below its accessors, which changes nothing in Java or in how Gson
 * binds them. All types only hold values, and any link between the counts and the list sizes is
 * left to the server and to callers.
 */
package cn.jalvemex.model.net.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClassMemberListRespMsg extends BaseRespMsg<ClassMemberListRespMsg.Data> {

    public class Data {
        /**
         * Two int counts, both 0 when absent. Nothing here ties them to the sizes of the lists
         * below.
         */
        private int total_count;
        private int internal_student_count;
        /**
         * The students are a List while both teacher collections are ArrayList, so the setters for
         * those two accept only an ArrayList.
         */
        private List<MemberInfo> student_list;
        private ArrayList<MemberInfo> teacher_list;//当为外教时，value为对应的中教

        /**
         * Accessors for the three fields declared further down in Data.
         */
        public TeacherClassify getTeacher_chinese_info() {
            return teacher_chinese_info;
        }

        public void setTeacher_chinese_info(TeacherClassify teacher_chinese_info) {
            this.teacher_chinese_info = teacher_chinese_info;
        }

        public TeacherClassify getTeacher_info() {
            return teacher_info;
        }

        public void setTeacher_info(TeacherClassify teacher_info) {
            this.teacher_info = teacher_info;
        }

        public ArrayList<MemberInfo> getTeacher_list_chinese() {
            return teacher_list_chinese;
        }

        public void setTeacher_list_chinese(ArrayList<MemberInfo> teacher_list_chinese) {
            this.teacher_list_chinese = teacher_list_chinese;
        }

        public int getTotal_count() {
            return total_count;
        }

        public void setTotal_count(int total_count) {
            this.total_count = total_count;
        }

        public List<MemberInfo> getStudent_list() {
            return student_list;
        }

        public void setStudent_list(List<MemberInfo> student_list) {
            this.student_list = student_list;
        }

        public ArrayList<MemberInfo> getTeacher_list() {
            return teacher_list;
        }

        public void setTeacher_list(ArrayList<MemberInfo> teacher_list) {
            this.teacher_list = teacher_list;
        }

        public int getInternal_student_count() {
            return internal_student_count;
        }

        public void setInternal_student_count(int internal_student_count) {
            this.internal_student_count = internal_student_count;
        }

        /**
         * Declared after the accessors that use them; Java resolves members anywhere in the class
         * body.
         */
        private ArrayList<MemberInfo> teacher_list_chinese;//当为外教时，value为对应的中教
        private TeacherClassify teacher_info;
        private TeacherClassify teacher_chinese_info;

        @Override
        public String toString() {
            return "Data{" +
                    "total_count=" + total_count +
                    ", internal_student_count=" + internal_student_count +
                    ", student_list=" + student_list +
                    ", teacher_list=" + teacher_list +
                    ", teacher_list_chinese=" + teacher_list_chinese +
                    ", teacher_info=" + teacher_info +
                    ", teacher_chinese_info=" + teacher_chinese_info +
                    '}';
        }
    }

    /**
     * Summary type used for both teacher_info and teacher_chinese_info.
     */
    public class TeacherClassify {
        private String head_img;
        private String desc;

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        @Override
        public String toString() {
            return "TeacherClassify{" +
                    "head_img='" + head_img + '\'' +
                    ", desc='" + desc + '\'' +
                    '}';
        }
    }

    /**
     * One member entry, used by both the student list and the teacher lists; it implements
     * Serializable.
     */
    public class MemberInfo implements Serializable {
        private String user_lid;
        private String user_name;
        /**
         * A null head_img is passed through unchanged; nothing in this class substitutes a
         * default.
         */
        private String head_img;//如果head_img=nil，按性别使用默认头像
        private String user_birthday_desc;
        /**
         * A primitive int, so a missing key reads as 0, the same as an explicit 0.
         */
        private int student_type;//0：正式学生，1：admin内部创建的学生，只有内部学生才能邀请微信
        /**
         * No getter or setter here checks student_type, so the relation between the two fields is
         * not enforced in this class.
         */
        private String wechat_num;//当student_type=0时，wechat_num=nil，当student_type=1时，wechat_num有可能为nil，表示尚未绑定微信，绑定微信后wechat_num会被赋值微信号
        private String dan_desc;//段位描述，如果是p，显示P，是普通学生，显示"普生"，段，显示"初段"
        /**
         * Boxed Integer, so an absent key stays null. Unboxing a null getDan() into an int throws
         * NullPointerException, so check it first.
         */
        private Integer dan;//段位，如果是普通学生，后台不会返回此字段, int类型显示时，可以拼接成段位显示文本
        private String level_dan_cn;//目前等级文案，中文包含排名，如：67段排名6776
        public String getUser_lid() {
            return user_lid;
        }

        public void setUser_lid(String user_lid) {
            this.user_lid = user_lid;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_birthday_desc() {
            return user_birthday_desc;
        }

        public void setUser_birthday_desc(String user_birthday_desc) {
            this.user_birthday_desc = user_birthday_desc;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public int getStudent_type() {
            return student_type;
        }

        public void setStudent_type(int student_type) {
            this.student_type = student_type;
        }

        public String getWechat_num() {
            return wechat_num;
        }

        public void setWechat_num(String wechat_num) {
            this.wechat_num = wechat_num;
        }

        public String getDan_desc() {
            return dan_desc;
        }

        public void setDan_desc(String dan_desc) {
            this.dan_desc = dan_desc;
        }

        public Integer getDan() {
            return dan;
        }

        public void setDan(Integer dan) {
            this.dan = dan;
        }

        public String getLevel_dan_cn() {
            return level_dan_cn;
        }

        public void setLevel_dan_cn(String level_dan_cn) {
            this.level_dan_cn = level_dan_cn;
        }

        /**
         * The log form stops after wechat_num; dan_desc, dan and level_dan_cn are not printed.
         */
        @Override
        public String toString() {
            return "MemberInfo{" +
                    "user_lid='" + user_lid + '\'' +
                    ", user_name='" + user_name + '\'' +
                    ", head_img='" + head_img + '\'' +
                    ", user_birthday_desc='" + user_birthday_desc + '\'' +
                    ", student_type=" + student_type +
                    ", wechat_num='" + wechat_num + '\'' +
                    '}';
        }
    }

}
