// Stand-in for JCEF's query callback (org.cef.callback): the handler's answer to a page query.
package org.cef.callback;

public interface CefQueryCallback {
  void success(String response);

  void failure(int errorCode, String errorMessage);
}
