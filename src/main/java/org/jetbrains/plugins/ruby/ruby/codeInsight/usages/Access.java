package org.jetbrains.plugins.ruby.ruby.codeInsight.usages;

/**
 * How a name is used: read, written, or both (as in {@code x += 1}).
 */
public enum Access {
  READ,
  WRITE,
  READ_WRITE
}
