package com.intellij.remote.protocol.error;

/** A remote call that failed on the other side; unchecked, so it passes through callers that declare nothing. */
public class RemoteCallException extends RuntimeException {
  public RemoteCallException(String message) {
    super(message);
  }
}
