/*
 * Maps a guider_paths element, as named by the field in LetterXml, to the list of its path
 * children. The class has no @Root, so that element name comes only from the enclosing field.
 */
package cn.jalvemex.model.bean.xml;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;

public class LetterGuiderPathsXml {

    @ElementList(entry = "path", inline = true, required = true)
    public ArrayList<LetterPathXml> letterGuiderPathsXml;

    public ArrayList<LetterPathXml> getLetterGuiderPathsXml() {
        return letterGuiderPathsXml;
    }

    public void setLetterGuiderPathsXml(ArrayList<LetterPathXml> letterGuiderPathsXml) {
        this.letterGuiderPathsXml = letterGuiderPathsXml;
    }

}
