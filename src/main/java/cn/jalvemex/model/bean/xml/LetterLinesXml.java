/*
 * Maps the lines element to the list of line children it contains directly, with no wrapper
 * element around them.
 */
package cn.jalvemex.model.bean.xml;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "lines", strict = false)
public class LetterLinesXml {

    /**
     * Starting with an empty list keeps getLines non-null on an object built in code.
     */
    @ElementList(entry = "line", inline = true, required = true)
    public List<LetterLineXml> lines = new ArrayList<>();

    public List<LetterLineXml> getLines() {
        return lines;
    }

    public void setLines(List<LetterLineXml> lines) {
        this.lines = lines;
    }

}
