package com.intellij.ide.bridge;

import com.intellij.shared.state.SavedState;

/** A saved record of a build; the key is the caller's lookup key and is not kept. */
public final class BuildRecord implements SavedState {
  final String id, name, code, version, data, extra;
  final long time;
  final int count;

  public BuildRecord(String id, long time, String name, String code, int count, String version, long key, String data, String extra) {
    this.id = id;
    this.time = time;
    this.name = name;
    this.code = code;
    this.count = count;
    this.version = version;
    this.data = data;
    this.extra = extra;
  }
}
