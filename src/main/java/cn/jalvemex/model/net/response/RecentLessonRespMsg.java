package cn.jalvemex.model.net.response;

import cn.jalvemex.model.bean.RecentLesson;

import java.io.Serializable;

public class RecentLessonRespMsg extends BaseRespMsg<RecentLessonRespMsg.Data> {
    public class Data implements Serializable {
        private RecentLesson recent_lesson;

        public RecentLesson getRecent_lesson() {
            return recent_lesson;
        }

        public void setRecent_lesson(RecentLesson recent_lesson) {
            this.recent_lesson = recent_lesson;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "recent_lesson=" + recent_lesson +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else if (!(o instanceof Data)) {
                return false;
            } else {
                Data data = (Data) o;
                return getRecent_lesson() != null ? getRecent_lesson().equals(data.getRecent_lesson()) :
                        data.getRecent_lesson() == null;
            }
        }

        @Override
        public int hashCode() {
            return getRecent_lesson() != null ? getRecent_lesson().hashCode() : 0;
        }
    }
}
