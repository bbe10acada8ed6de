package com.intellij.ide.bridge;

import com.intellij.structure.tree.Node;

import java.util.Date;

/** A session shown as a tree node: text, name and dates; the key parts are the caller's lookup key. */
public final class SessionRecord implements Node {
  final String text, name;
  final Date created, modified;

  public SessionRecord(int keyHigh, int keyMiddle, String text, String name, Date created, Date modified, char keyLow) {
    this.text = text;
    this.name = name;
    this.created = created;
    this.modified = modified;
  }
}
