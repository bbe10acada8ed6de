/*
 * Three access kinds, reader, writer and accessor, with no further data.
 */
package org.jetbrains.plugins.ruby.rdoc;

public enum AccessType {
  READER,
  WRITER,
  ACCESSOR
}
