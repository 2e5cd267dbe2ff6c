/*
 * Carries two integer counts in its data part: student stars and student credits.
 */
package cn.jalvemex.model.net.response;

public class GaveStarsRespMsg extends BaseRespMsg<GaveStarsRespMsg.Data>{

    public class Data{
        private int student_stars;

        public int getStudent_stars() {
            return student_stars;
        }

        public void setStudent_stars(int student_stars) {
            this.student_stars = student_stars;
        }

        public int getStudent_credits() {
            return student_credits;
        }

        public void setStudent_credits(int student_credits) {
            this.student_credits = student_credits;
        }

        /**
         * The field is declared below its accessors, which is legal in Java. Like student_stars,
         * it is a primitive int that reads 0 when unset.
         */
        private int student_credits;

    }
}
