// Stand-in for JCEF's frame of a browser page (org.cef.browser).
package org.cef.browser;

public interface CefFrame {
  String getIdentifier();

  String getURL();

  String getName();

  boolean isMain();
}
