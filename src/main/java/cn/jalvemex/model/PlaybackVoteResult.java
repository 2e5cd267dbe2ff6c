package cn.jalvemex.model;

/**
 * Vote tally of one option, read from a replay time point's JSON content (a list of four).
 */
public class PlaybackVoteResult {

    /**
     * There is no setter, so the count comes only from the parsed content.
     */
    private int item_number;

    public int getItem_number() {
        return item_number;
    }
}
