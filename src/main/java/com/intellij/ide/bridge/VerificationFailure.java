package com.intellij.ide.bridge;

/** A saved state that does not verify against this build. */
public class VerificationFailure extends Failure {
  public VerificationFailure(String message) {
    super(message);
  }
}
