/*
 * Holds one item of a gap-filling exercise as a mutable record: its content, its word text, two
 * tags typed as Object, and two flags. Accessors read and write the fields directly with no
 * validation.
 */
package cn.jalvemex.model.bean.gapfilling;

public class GapFillingEntity {
    private Object spell_tag;
    private Object item_tag;
    private String item_content;
    private boolean is_filled;
    private boolean is_blank;
    private String word_content;

    public Object getSpell_tag() {
        return spell_tag;
    }

    public void setSpell_tag(Object spell_tag) {
        this.spell_tag = spell_tag;
    }

    public Object getItem_tag() {
        return item_tag;
    }

    public void setItem_tag(Object item_tag) {
        this.item_tag = item_tag;
    }

    public String getItem_content() {
        return item_content;
    }

    public void setItem_content(String item_content) {
        this.item_content = item_content;
    }

    /**
     * is_fill and is_filled both return the is_filled field, so either call gives the same answer;
     * both read false until setIs_filled(true) is called.
     */
    public boolean is_fill() {
        return is_filled;
    }

    public void setIs_filled(boolean is_filled) {
        this.is_filled = is_filled;
    }

    public boolean is_filled() {
        return is_filled;
    }

    public boolean is_blank() {
        return is_blank;
    }

    public void setIs_blank(boolean is_blank) {
        this.is_blank = is_blank;
    }

    public String getWord_content() {
        return word_content;
    }

    public void setWord_content(String word_content) {
        this.word_content = word_content;
    }

    /**
     * The two tags print through their own toString without quotes, so a null tag shows as null;
     * the two strings are single-quoted and the flags print as true or false.
     */
    @Override
    public String toString() {
        return "GapFillingEntity{" +
                "spell_tag=" + spell_tag +
                ", item_tag=" + item_tag +
                ", item_content='" + item_content + '\'' +
                ", is_filled=" + is_filled +
                ", is_blank=" + is_blank +
                ", word_content='" + word_content + '\'' +
                '}';
    }
}
