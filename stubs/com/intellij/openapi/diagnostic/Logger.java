// Stand-in for the IDE platform's logger: writes through java.util.logging under the given category.
package com.intellij.openapi.diagnostic;

import java.util.logging.Level;

public final class Logger {
  private final java.util.logging.Logger myLogger;

  private Logger(String category) {
    myLogger = java.util.logging.Logger.getLogger(category);
  }

  public static Logger getInstance(Class<?> aClass) {
    return getInstance("#" + aClass.getName());
  }

  public static Logger getInstance(String category) {
    return new Logger(category);
  }

  public void info(String message) {
    myLogger.info(message);
  }

  public void info(String message, Throwable t) {
    myLogger.log(Level.INFO, message, t);
  }

  public void warn(String message) {
    myLogger.warning(message);
  }

  public void warn(String message, Throwable t) {
    myLogger.log(Level.WARNING, message, t);
  }

  public void error(String message) {
    // Logs the message alone, while the platform's error(String) attaches a new Throwable so that
    // a stack trace is recorded.
    myLogger.severe(message);
  }

  public void error(String message, Throwable t) {
    myLogger.log(Level.SEVERE, message, t);
  }

  public void warn(Throwable t) {
    myLogger.log(Level.WARNING, String.valueOf(t.getMessage()), t);
  }

  public boolean isTraceEnabled() {
    return myLogger.isLoggable(Level.FINER);
  }

  public void trace(String message) {
    myLogger.finer(message);
  }

  public void trace(Throwable t) {
    myLogger.log(Level.FINER, String.valueOf(t.getMessage()), t);
  }

  public boolean isDebugEnabled() {
    return myLogger.isLoggable(Level.FINE);
  }

  public void debug(String message) {
    myLogger.fine(message);
  }

  public void debug(String message, Throwable t) {
    myLogger.log(Level.FINE, message, t);
  }
}
