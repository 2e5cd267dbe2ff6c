/*
 * Walks an evaluation XML string once with a pull parser, filling a fresh EvaluationResult; an
 * empty string returns the defaults, a null language and a score of 0.
 */
package cn.jalvemex.data.evaluation.parser;

import android.text.TextUtils;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

import cn.jalvemex.data.evaluation.EvaluationResult;

/**
 * Reads an iFlytek evaluation result (XML). The language comes from the "lan" attribute of the
 * read_syllable / read_word / read_sentence / read_chapter element under xml_result; the score is
 * the "total_score" of the first such element inside rec_paper.
 */
public class EvaluationResultParser {

    public EvaluationResult parse(String xml) {
        EvaluationResult result = new EvaluationResult();
        if (TextUtils.isEmpty(xml)) {
            return result;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            // Tells the two uses of read_ elements apart: outside rec_paper they give the
            // language, inside it the score.
            boolean inRecPaper = false;
            boolean scored = false;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if ("rec_paper".equals(name)) {
                        inRecPaper = true;
                    } else if (name.startsWith("read_")) {
                        // Later read_ elements outside rec_paper are skipped once the language is
                        // non-null.
                        if (!inRecPaper && result.language == null) {
                            result.language = parser.getAttributeValue(null, "lan");
                        } else if (inRecPaper && !scored) {
                            String total = parser.getAttributeValue(null, "total_score");
                            // An element with no total_score is passed over, so the next read_
                            // element inside rec_paper can still give the score.
                            if (!TextUtils.isEmpty(total)) {
                                result.score = Float.parseFloat(total);
                                scored = true;
                            }
                        }
                    }
                } else if (event == XmlPullParser.END_TAG && "rec_paper".equals(parser.getName())) {
                    inRecPaper = false;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            // Malformed XML or a non-numeric total_score lands here; the fields read so far are
            // still returned.
            e.printStackTrace();
        }
        return result;
    }
}
