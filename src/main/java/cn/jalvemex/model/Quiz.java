/*
 * Plain data holder filled from the quiz list JSON and read through getters only, with no setters
 * or logic. Nested lists carry the options, the picture items to choose from and the steps of a
 * dialogue, each as an inner Serializable class, so the whole quiz can travel as one serialized
 * object.
 */
package cn.jalvemex.model;

import java.io.Serializable;
import java.util.List;

/**
 * One classroom quiz as the quiz list endpoints return it. Serializable because the quiz fragments
 * receive it through putSerializable("quiz"). quiz_type picks the fragment, content_type the
 * media shown, option_type whether the options are text or image URLs.
 */
public class Quiz implements Serializable {

    /**
     * Integer fields such as id, quiz_type and duration stay null unless set, while int fields
     * default to 0; unboxing a null one throws.
     */
    private Integer id;
    private Integer quiz_type;
    private int content_type;
    /**
     * Seconds.
     */
    private Integer duration;
    private String quiz_title;
    private String quiz_desc;
    private String question;
    private String question_ch;
    /**
     * Letter of the right option, "A" to "D".
     */
    private String answer;
    /**
     * Multiple-choice options; content is text or an image URL by option_type.
     */
    private List<Option> option;
    private int option_type;
    private String content;
    private String image;
    private String phonetic;
    private String translation;
    private String sentence;
    private String pic_url;
    private List<Integer> word_index_list;
    /**
     * Id of the right entry of answer_item_list.
     */
    private int answer_item_id;
    private String answer_item_url;
    /**
     * Candidates for a picture quiz; the right one is the entry whose id equals answer_item_id.
     */
    private List<QuizItem> answer_item_list;
    /**
     * Sentences of a read-after-me dialogue, one per step.
     */
    private List<ExQuiz> conversation;
    private String android_image_url;
    private String android_finish_image_url;
    private String android_svg_url;

    public Integer getId() {
        return id;
    }

    public Integer getQuiz_type() {
        return quiz_type;
    }

    public int getContent_type() {
        return content_type;
    }

    /**
     * Seconds, or null when the quiz carries no duration.
     */
    public Integer getDuration() {
        return duration;
    }

    public String getQuiz_title() {
        return quiz_title;
    }

    public String getQuiz_desc() {
        return quiz_desc;
    }

    public String getQuestion() {
        return question;
    }

    public String getQuestion_ch() {
        return question_ch;
    }

    public String getAnswer() {
        return answer;
    }

    /**
     * null unless the JSON set it, so check before iterating.
     */
    public List<Option> getOption() {
        return option;
    }

    public int getOption_type() {
        return option_type;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public String getTranslation() {
        return translation;
    }

    public String getSentence() {
        return sentence;
    }

    public String getPic_url() {
        return pic_url;
    }

    public List<Integer> getWord_index_list() {
        return word_index_list;
    }

    public int getAnswer_item_id() {
        return answer_item_id;
    }

    public String getAnswer_item_url() {
        return answer_item_url;
    }

    public List<QuizItem> getAnswer_item_list() {
        return answer_item_list;
    }

    public List<ExQuiz> getConversation() {
        return conversation;
    }

    public String getAndroid_image_url() {
        return android_image_url;
    }

    public String getAndroid_finish_image_url() {
        return android_finish_image_url;
    }

    public String getAndroid_svg_url() {
        return android_svg_url;
    }

    /**
     * These are inner classes, not static ones: each instance belongs to an enclosing Quiz, and
     * Java serialization writes that Quiz along with it.
     */
    public class Option implements Serializable {

        private String content;

        public String getContent() {
            return content;
        }
    }

    /**
     * One picture candidate with its caption, matched to the answer by its id.
     */
    public class QuizItem implements Serializable {

        private int id;
        private String pic_url;
        private String pic_desc;

        public int getId() {
            return id;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getPic_desc() {
            return pic_desc;
        }
    }

    /**
     * One step of a dialogue: a sentence and the duration that goes with it.
     */
    public class ExQuiz implements Serializable {

        private String content;
        private int duration;

        public String getContent() {
            return content;
        }

        public int getDuration() {
            return duration;
        }
    }
}
