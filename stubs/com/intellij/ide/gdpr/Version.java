// Stand-in for the IDE platform's version of a user agreement document: major.minor.
package com.intellij.ide.gdpr;

public final class Version {
  private final int myMajor;
  private final int myMinor;

  public Version(int major, int minor) {
    myMajor = major;
    myMinor = minor;
  }

  public int getMajor() {
    return myMajor;
  }

  public int getMinor() {
    return myMinor;
  }

  @Override
  public String toString() {
    return myMajor + "." + myMinor;
  }
}
