package cn.jalvemex.model.net.response;

/**
 * Course list; only its Course entries (shown by grade name in the profile's course chooser) are read.
 */
public class CourseListRespMsg extends BaseRespMsg<Object> {

    /**
     * Declared here, but the response's Data type stays Object.
     */
    public class Course {

        private String gradeName;

        public String getGradeName() {
            return gradeName;
        }
    }
}
