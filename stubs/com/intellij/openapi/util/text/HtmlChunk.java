// Stand-in for the IDE platform's piece of HTML text.
package com.intellij.openapi.util.text;

public abstract class HtmlChunk {
  public static Element link(String target, String text) {
    return new Element("<a href=\"" + escape(target) + "\">" + escape(text) + "</a>");
  }

  private static String escape(String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  /**
   * Holds fixed HTML text, unlike the platform's tag-with-attributes Element.
   */
  public static class Element extends HtmlChunk {
    private final String myHtml;

    Element(String html) {
      myHtml = html;
    }

    @Override
    public String toString() {
      return myHtml;
    }
  }
}
