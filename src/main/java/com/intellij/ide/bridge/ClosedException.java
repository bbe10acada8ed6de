package com.intellij.ide.bridge;

/** The checked session is closed. */
public class ClosedException extends Failure {
  public ClosedException() {
    super(null);
  }
}
