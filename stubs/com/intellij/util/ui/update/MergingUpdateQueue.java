// Stand-in for the IDE platform's merging update queue: updates queued within the merging time span run together on the
// event thread, each update dropped when a later one with the same identity or one that eats it is queued.
package com.intellij.util.ui.update;

import javax.swing.JComponent;
import javax.swing.Timer;
import java.util.ArrayList;
import java.util.List;

public class MergingUpdateQueue {
  public static final JComponent ANY_COMPONENT = new JComponent() {
  };

  private final String myName;
  private final List<Update> myPending = new ArrayList<>();
  private final Timer myTimer;
  private final boolean myActive;

  public MergingUpdateQueue(String name, int mergingTimeSpan, boolean isActive, JComponent modalityStateComponent) {
    myName = name;
    myActive = isActive;
    myTimer = new Timer(mergingTimeSpan, e -> flush());
    myTimer.setRepeats(false);
  }

  public void setMergingTimeSpan(int timeSpan) {
    myTimer.setInitialDelay(timeSpan);
    myTimer.setDelay(timeSpan);
  }

  public void queue(Update update) {
    synchronized (myPending) {
      myPending.removeIf(old -> old.sameAs(update) || update.canEat(old));
      myPending.add(update);
    }
    if (myActive) myTimer.restart();
  }

  /** Runs the pending updates now. */
  public void flush() {
    List<Update> updates;
    synchronized (myPending) {
      updates = new ArrayList<>(myPending);
      myPending.clear();
    }
    for (Update update : updates) update.run();
  }

  @Override
  public String toString() {
    return myName;
  }
}
