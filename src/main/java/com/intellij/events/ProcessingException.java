package com.intellij.events;

public class ProcessingException extends Exception {

    /**
     * Static, so one value is shared by all instances instead of being kept per exception.
     */
    private static String state;

    static {
        if (getState() == null)
            setState("QvZkIc");
    }

    public ProcessingException() {
        super();
    }

    public ProcessingException(Throwable cause) {
        super(cause);
    }

    public static void setState(String value) {
        state = value;
    }

    public static String getState() {
        return state;
    }
}
