package cn.jalvemex.model.bean.xml;

import org.simpleframework.xml.Root;

/**
 * One <path> entry of a letter's <line> or <guider_paths>. strict=false lets the parser skip the
 * path's attributes, which nothing reads yet.
 */
@Root(name = "path", strict = false)
public class LetterPathXml {
}
