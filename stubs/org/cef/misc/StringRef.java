// Stand-in for JCEF's string out-parameter (org.cef.misc).
package org.cef.misc;

public class StringRef {
  private String myValue;

  public StringRef() {
  }

  public StringRef(String value) {
    myValue = value;
  }

  public void set(String value) {
    myValue = value;
  }

  public String get() {
    return myValue;
  }
}
