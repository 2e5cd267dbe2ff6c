/*
 * Maps the root vector element of a letter: the viewport size as Float attributes, a lines element
 * holding the line entries, and a guider_paths element. strict=false makes Simple ignore anything
 * else found on vector.
 */
package cn.jalvemex.model.bean.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "vector", strict = false)
public class LetterXml {

    /**
     * Required by default, so a vector missing viewportWidth or viewportHeight fails to read, and
     * each value must parse as a float.
     */
    @Attribute
    private Float viewportWidth;
    public Float getViewportWidth() {
        return viewportWidth;
    }

    public void setViewportWidth(Float viewportWidth) {
        this.viewportWidth = viewportWidth;
    }

    @Attribute
    private Float viewportHeight;
    public Float getViewportHeight() {
        return viewportHeight;
    }

    public void setViewportHeight(Float viewportHeight) {
        this.viewportHeight = viewportHeight;
    }

    @Element(name = "lines")
    public LetterLinesXml letterLinesXml;

    public LetterLinesXml getLetterLinesXml() {
        return letterLinesXml;
    }

    public void setLetterLinesXml(LetterLinesXml letterLinesXml) {
        this.letterLinesXml = letterLinesXml;
    }

    @Element(name = "guider_paths")
    public LetterGuiderPathsXml letterGuiderPathsXml;

    public LetterGuiderPathsXml getLetterGuiderPathsXml() {
        return letterGuiderPathsXml;
    }

    public void setLetterGuiderPathsXml(LetterGuiderPathsXml letterGuiderPathsXml) {
        this.letterGuiderPathsXml = letterGuiderPathsXml;
    }

}
