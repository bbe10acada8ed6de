// Stand-in for JCEF's part of a request body (org.cef.network): its bytes.
package org.cef.network;

public class CefPostDataElement {
  private final byte[] myBytes;

  public CefPostDataElement(byte[] bytes) {
    myBytes = bytes;
  }

  public byte[] getBytes() {
    return myBytes;
  }
}
