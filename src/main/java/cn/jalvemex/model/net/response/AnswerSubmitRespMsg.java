/*
 * Holds the result of submitting an answer, an int star count and an int remaining credit count,
 * inside the standard response envelope.
 */
package cn.jalvemex.model.net.response;

public class AnswerSubmitRespMsg extends BaseRespMsg<AnswerSubmitRespMsg.Data> {

    public class Data {
        /**
         * Both ints read as 0 when their keys are absent.
         */
        private int student_stars;
        private int retained_credits;//剩余的分数

        public int getStudent_stars() {
            return student_stars;
        }

        public void setStudent_stars(int student_stars) {
            this.student_stars = student_stars;
        }

        public int getRetained_credits() {
            return retained_credits;
        }

        public void setRetained_credits(int retained_credits) {
            this.retained_credits = retained_credits;
        }
    }

}
