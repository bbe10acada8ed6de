// Stand-in for the IDE platform's alarm: runs requests after a delay (on the event dispatch thread), until its parent is disposed.
package com.intellij.util;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.util.Disposer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.Timer;

public class Alarm implements Disposable {
  private final List<Timer> myTimers = new CopyOnWriteArrayList<>();
  private volatile boolean myDisposed;

  public Alarm(Disposable parentDisposable) {
    Disposer.register(parentDisposable, this);
  }

  /**
   * The modality state is ignored in this stub, while the platform's alarm runs the request only
   * under that modality.
   */
  public void addRequest(Runnable request, int delayMillis, ModalityState modalityState) {
    if (myDisposed) return;
    Timer timer = new Timer(delayMillis, null);
    timer.addActionListener(e -> {
      myTimers.remove(timer);
      if (!myDisposed) request.run();
    });
    timer.setRepeats(false);
    myTimers.add(timer);
    timer.start();
  }

  public void cancelAllRequests() {
    for (Timer timer : myTimers) timer.stop();
    myTimers.clear();
  }

  public boolean isDisposed() {
    return myDisposed;
  }

  @Override
  public void dispose() {
    myDisposed = true;
    cancelAllRequests();
  }
}
