package cn.jalvemex.model.bean;

import java.util.List;

/**
 * A speech recognizer result parsed from its JSON; the classroom counts its words.
 */
public class FsRecognizerResult {

    /**
     * Null when the JSON has no words. Word has no fields, so only the number of entries carries
     * information.
     */
    private List<Word> words;

    public List<Word> getWords() {
        return words;
    }

    /**
     * A recognized word.
     */
    public class Word {
    }
}
