// Stand-in for the IDE platform's command processor: runs commands (named, undoable units of change) one at a time.
package com.intellij.openapi.command;

import com.intellij.openapi.application.ApplicationManager;

public class CommandProcessor {
  private String myCurrentCommandName;
  private boolean myUndoTransparentActionInProgress;

  public static CommandProcessor getInstance() {
    CommandProcessor service = ApplicationManager.getApplication().getService(CommandProcessor.class);
    // Falls back to its own instance, while the platform returns just the service.
    return service != null ? service : Holder.INSTANCE;
  }

  public String getCurrentCommandName() {
    return myCurrentCommandName;
  }

  public boolean isUndoTransparentActionInProgress() {
    return myUndoTransparentActionInProgress;
  }

  /** Runs the command under its name. */
  public void executeCommand(Runnable command, String name, Object groupId) {
    String previous = myCurrentCommandName;
    myCurrentCommandName = name;
    try {
      // No command listeners are told of this command, unlike the platform's processor.
      command.run();
    }
    finally {
      myCurrentCommandName = previous;
    }
  }

  public void runUndoTransparentAction(Runnable action) {
    boolean previous = myUndoTransparentActionInProgress;
    myUndoTransparentActionInProgress = true;
    try {
      action.run();
    }
    finally {
      myUndoTransparentActionInProgress = previous;
    }
  }

  private static final class Holder {
    static final CommandProcessor INSTANCE = new CommandProcessor();
  }
}
