package com.intellij.ide.bridge;

import java.util.Date;

/** The build date does not fit the saved state's date, which is the message; the key is the caller's lookup key. */
public class BuildDateMismatch extends Failure {
  public BuildDateMismatch(Date date, long key) {
    super(String.valueOf(date));
  }
}
