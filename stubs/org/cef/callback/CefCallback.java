// Stand-in for JCEF's callback (org.cef.callback) that lets a pending request go on or cancels it.
package org.cef.callback;

public interface CefCallback {
  void Continue();

  void cancel();
}
