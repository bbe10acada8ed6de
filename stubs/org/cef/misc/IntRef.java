// Stand-in for JCEF's int out-parameter (org.cef.misc).
package org.cef.misc;

public class IntRef {
  private int myValue;

  public IntRef() {
  }

  public IntRef(int value) {
    myValue = value;
  }

  public void set(int value) {
    myValue = value;
  }

  public int get() {
    return myValue;
  }
}
