package com.intellij.ide.bridge;

import java.util.Date;

/** What the licence checks read about the running build: its records, release and build dates, and the check. */
public interface BuildInfoSource {
  BuildRecord createBuildInfo(String id, long time, String name, String code, int count, String version, long key, String data, String extra);

  Date getMajorReleaseDate(int keyHigh, int keyMid, char keyLow);

  Date getBuildDate(long key);

  Checker createChecker();
}
