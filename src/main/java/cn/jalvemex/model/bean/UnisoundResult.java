/*
 * Holds a list of recognised lines as a serializable bean, each line with the user's text and a
 * double score.
 */
package cn.jalvemex.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class UnisoundResult implements Serializable {
    private ArrayList<UnisoundResultObj> lines;

    public ArrayList<UnisoundResultObj> getLines() {
        return lines;
    }

    public void setLines(ArrayList<UnisoundResultObj> lines) {
        this.lines = lines;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing UnisoundResult, and Java
     * code must create it through one.
     */
    public class UnisoundResultObj implements Serializable {
        private String usertext;
        private double score;

        public String getUsertext() {
            return usertext;
        }

        public void setUsertext(String usertext) {
            this.usertext = usertext;
        }

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }
    }
}
