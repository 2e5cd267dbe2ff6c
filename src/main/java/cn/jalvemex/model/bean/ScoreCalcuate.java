package cn.jalvemex.model.bean;

/**
 * One score-mapping rule from the app config: a raw speech score in [start, end] is mapped by
 * the formula of operator (comma list of +, *, /) and number (comma list of numbers or "score").
 */
public class ScoreCalcuate {

    /**
     * Sent back with an answer as score_calculate_id.
     */
    private int id;
    /**
     * Both bounds belong to the range, so two rules that share an edge value both match a score
     * equal to it.
     */
    private double start;
    private double end;
    /**
     * Held as the raw comma lists; nothing in this class splits or checks them.
     */
    private String operator;
    private String number;

    public int getId() {
        return id;
    }

    public double getStart() {
        return start;
    }

    public double getEnd() {
        return end;
    }

    public String getOperator() {
        return operator;
    }

    public String getNumber() {
        return number;
    }
}
