/*
 * Carries one string, recentLessonInfo, in its data part. toString prints it in single quotes, for
 * example Data{recentLessonInfo='x'}, and a null value shows as 'null'.
 */
package cn.jalvemex.model.net.response;

public class GetTryRespMsg extends BaseRespMsg<GetTryRespMsg.Data> {



    public class Data
    {
        private String recentLessonInfo;

        public String getRecentLessonInfo() {
            return recentLessonInfo;
        }

        public void setRecentLessonInfo(String recentLessonInfo) {
            this.recentLessonInfo = recentLessonInfo;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "recentLessonInfo='" + recentLessonInfo + '\'' +
                    '}';
        }
    }
}
