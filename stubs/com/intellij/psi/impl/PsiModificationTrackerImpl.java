// Stand-in for the IDE platform's PSI modification tracker of a project; the host counts each PSI change with incCounter.
package com.intellij.psi.impl;

import com.intellij.psi.util.PsiModificationTracker;

import java.util.concurrent.atomic.AtomicLong;

public class PsiModificationTrackerImpl implements PsiModificationTracker {
  private final AtomicLong myCount = new AtomicLong();

  public void incCounter() {
    myCount.incrementAndGet();
  }

  @Override
  public long getModificationCount() {
    return myCount.get();
  }
}
