/*
 * Groups the parts of one topic-course detail: teacher list, lesson list, course info, buyer info
 * and share info. Each part is exposed through a plain getter and setter pair. The no-argument
 * constructor leaves every part null, to be filled through the setters. The long constructor
 * builds sample content instead.
 */
package cn.jalvemex.model.bean.topiccourse;

import cn.jalvemex.model.bean.TopicCourseTeacher;
import cn.jalvemex.model.bean.TopicLessonInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 专题课程详情
 */
public class TopicCourse implements Serializable{
    List<TopicCourseTeacher> teacher_list;
    List<TopicLessonInfo> topic_lesson_list;
    TopicCourseInfo topic_course_info;
    BuyUserInfo buy_user_info;
    TopicCourseShareInfo topic_course_share_info;

    /**
     * Leaves all five fields null, so callers must check them before reading the lists.
     */
    public TopicCourse() {
    }

    /**
     * 测试用构造函数，参数未使用，填充固定数据
     */
    public TopicCourse(String userName, String avatar, String title, String tip, String name,
                       String description,int can_buy,int buy_count){
        // The list holds one sample teacher, built with a fixed name, image, title and text.
        teacher_list = new ArrayList<>();
        teacher_list.add(new TopicCourseTeacher("张华","http://images.example/images/20160704/0c164d89-914b-425b-afec-fe1a26387008.png", "原罗辑思维策划人","张华老师相关介绍张华老师相关介绍张华老师相关介绍张华老师相关介绍张华老师相关介绍张华老师相关介绍张华老师相关介绍张华老师相关介绍张华老师相关介绍张华老师相关介绍"));

        // Two sample lessons are added, so the lesson list has size 2 after this constructor.
        topic_lesson_list = new ArrayList<>();
        topic_lesson_list.add(new TopicLessonInfo("第一件 Swift Playground 小学生编程","jamie","11月1日 20:30","http://images.example/images/20161108/9e09c2c3-007b-4907-839b-0d408aa578fa.jpg"));

        topic_lesson_list.add(new TopicLessonInfo("第二件 Swift Playground 小学生编程","jamie","11月3日 20:30","http://images.example/images/20161107/f1b2a4de-7322-4a02-ab5d-0e69599db529.jpg"));


        // An empty info object is attached so getTopic_course_info is not null. Its commodity lid
        // and name are empty strings and its other fields are null. buy_user_info and
        // topic_course_share_info stay null here.
        topic_course_info = new TopicCourseInfo();
    }

    /**
     * Returns the list itself, not a copy, so edits made by callers change this course.
     */
    public List<TopicCourseTeacher> getTeacher_list() {
        return teacher_list;
    }

    public void setTeacher_list(List<TopicCourseTeacher> teacher_list) {
        this.teacher_list = teacher_list;
    }

    public List<TopicLessonInfo> getTopic_lesson_list() {
        return topic_lesson_list;
    }

    public void setTopic_lesson_list(List<TopicLessonInfo> topic_lesson_list) {
        this.topic_lesson_list = topic_lesson_list;
    }

    public TopicCourseInfo getTopic_course_info() {
        return topic_course_info;
    }

    public void setTopic_course_info(TopicCourseInfo topic_course_info) {
        this.topic_course_info = topic_course_info;
    }

    public BuyUserInfo getBuy_user_info() {
        return buy_user_info;
    }

    public void setBuy_user_info(BuyUserInfo buy_user_info) {
        this.buy_user_info = buy_user_info;
    }

    public TopicCourseShareInfo getTopic_course_share_info() {
        return topic_course_share_info;
    }

    public void setTopic_course_share_info(TopicCourseShareInfo topic_course_share_info) {
        this.topic_course_share_info = topic_course_share_info;
    }
}
