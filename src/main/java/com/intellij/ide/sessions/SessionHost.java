package com.intellij.ide.sessions;

import com.intellij.ide.bridge.BuildRecord;
import com.intellij.ide.bridge.Checker;
import com.intellij.ide.bridge.SessionState;
import com.intellij.structure.tree.Node;

import java.util.Date;

/** Hosts a remote session: its state and dates, its tree entry, records, and the licence filter over saved states. */
public interface SessionHost {
  boolean isEnabled(int keyHigh, int keyMiddle, char keyLow);

  boolean isReadOnly(long key);

  Node createEntry(int keyHigh, int keyMiddle, char keyLow, String text);

  BuildRecord createRequest(String code, long stamp, String label, String detail, int count, String source, long key, String extra, String note);

  Checker asFilter();

  SessionState getState(long key);

  int getAttempts(long key);

  Session getSession(long key);

  Date getTimestamp(int keyHigh, int keyMiddle, char keyLow);
}
