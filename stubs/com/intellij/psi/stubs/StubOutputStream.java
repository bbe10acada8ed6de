// Stand-in for the IDE platform's stub output stream: a DataOutputStream that also writes names and variable-length ints.
package com.intellij.psi.stubs;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class StubOutputStream extends DataOutputStream {
  public StubOutputStream(OutputStream out) {
    super(out);
  }

  /** A name, or null: its UTF-8 byte count plus one as a var-int (0 for null), then the bytes. */
  public void writeName(String name) throws IOException {
    if (name == null) {
      writeVarInt(0);
      return;
    }
    byte[] bytes = name.getBytes(StandardCharsets.UTF_8);
    writeVarInt(bytes.length + 1);
    write(bytes);
  }

  /** Seven bits a byte, low bits first; the high bit says that more bytes follow. */
  public void writeVarInt(int value) throws IOException {
    int rest = value;
    while ((rest & ~0x7F) != 0) {
      writeByte((rest & 0x7F) | 0x80);
      rest >>>= 7;
    }
    writeByte(rest);
  }
}
