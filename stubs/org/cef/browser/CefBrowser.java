// Stand-in for JCEF's browser (org.cef.browser): the backend only tells browsers apart by their identifier.
package org.cef.browser;

public interface CefBrowser {
  int getIdentifier();
}
