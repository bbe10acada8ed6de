// Stand-in for JCEF's load handler (org.cef.handler): only its network error codes are used here.
package org.cef.handler;

public interface CefLoadHandler {
  enum ErrorCode {
    ERR_NONE(0),
    ERR_FAILED(-2),
    ERR_ABORTED(-3),
    ERR_INVALID_ARGUMENT(-4),
    ERR_FILE_NOT_FOUND(-6),
    ERR_TIMED_OUT(-7),
    ERR_ACCESS_DENIED(-10),
    ERR_CONNECTION_REFUSED(-102),
    ERR_NAME_NOT_RESOLVED(-105),
    ERR_INVALID_URL(-300);

    private final int myCode;

    ErrorCode(int code) {
      myCode = code;
    }

    public int getCode() {
      return myCode;
    }

    /** The error of that code; null for a code not listed. */
    public static ErrorCode findByCode(int code) {
      for (ErrorCode value : values()) {
        if (value.myCode == code) return value;
      }
      return null;
    }
  }
}
