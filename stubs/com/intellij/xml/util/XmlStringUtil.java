// Stand-in for the IDE platform's XML/HTML string helpers.
package com.intellij.xml.util;

public final class XmlStringUtil {
  private XmlStringUtil() {
  }

  public static String wrapInHtmlTag(String text, String tagWord) {
    return "<" + tagWord + ">" + text + "</" + tagWord + ">";
  }
}
