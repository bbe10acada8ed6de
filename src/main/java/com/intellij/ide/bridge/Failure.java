package com.intellij.ide.bridge;

/** A licence check that failed. */
public class Failure extends Exception {
  public Failure(String message) {
    super(message);
  }
}
