// Stand-in for the IDE platform's captured output of a finished process.
package com.intellij.execution.process;

/**
 * This stub is immutable, unlike the platform's ProcessOutput, which has setters and append
 * methods.
 */
public final class ProcessOutput {
  private final String myStdout;
  private final String myStderr;
  private final int myExitCode;
  private final boolean myTimeout;
  private final boolean myCancelled;

  public ProcessOutput(String stdout, String stderr, int exitCode, boolean timeout, boolean cancelled) {
    myStdout = stdout;
    myStderr = stderr;
    myExitCode = exitCode;
    myTimeout = timeout;
    myCancelled = cancelled;
  }

  public String getStdout() {
    return myStdout;
  }

  public String getStderr() {
    return myStderr;
  }

  public int getExitCode() {
    return myExitCode;
  }

  public boolean isTimeout() {
    return myTimeout;
  }

  public boolean isCancelled() {
    return myCancelled;
  }
}
