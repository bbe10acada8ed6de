// Stand-in for JCEF's request body (org.cef.network): the body's parts in order.
package org.cef.network;

import java.util.ArrayList;
import java.util.List;

public class CefPostData {
  private final List<CefPostDataElement> myElements = new ArrayList<>();

  public void addElement(CefPostDataElement element) {
    myElements.add(element);
  }

  public List<CefPostDataElement> getElements() {
    return myElements;
  }
}
