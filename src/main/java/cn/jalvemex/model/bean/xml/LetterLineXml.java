/*
 * Maps one line element: its name attribute is read as an Integer and its path children become a
 * list. strict=false lets Simple skip any attributes and elements not mapped here.
 */
package cn.jalvemex.model.bean.xml;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "line", strict = false)
public class LetterLineXml {

    @ElementList(entry = "path", inline = true, required = true)
    public ArrayList<LetterPathXml> letterLinePaths;

    @Attribute
    private Integer name;

    public Integer getName() {
        return name;
    }

    public void setName(Integer name) {
        this.name = name;
    }

    public ArrayList<LetterPathXml> getLetterLinePaths() {
        return letterLinePaths;
    }

    public void setLetterLinePaths(ArrayList<LetterPathXml> letterLinePaths) {
        this.letterLinePaths = letterLinePaths;
    }

}
