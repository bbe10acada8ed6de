package com.intellij.ide.bridge;

import com.intellij.ide.sessions.Session;

import java.util.Date;

/** A session's stored state: the session, its dates, title and file; the key is the caller's lookup key. */
public final class SessionEntry implements SessionState {
  final Session session;
  final Date created, modified;
  final String title, path, file;

  public SessionEntry(Session session, Date created, Date modified, String title, String path, long key, String file) {
    this.session = session;
    this.created = created;
    this.modified = modified;
    this.title = title;
    this.path = path;
    this.file = file;
  }
}
