// Stand-in for the IDE platform's stub input stream: a DataInputStream that reads back what StubOutputStream wrote.
package com.intellij.psi.stubs;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class StubInputStream extends DataInputStream {
  public StubInputStream(InputStream in) {
    super(in);
  }

  public String readNameString() throws IOException {
    int length = readVarInt();
    if (length == 0) return null;
    byte[] bytes = new byte[length - 1];
    readFully(bytes);
    return new String(bytes, StandardCharsets.UTF_8);
  }

  public int readVarInt() throws IOException {
    int result = 0;
    for (int shift = 0; ; shift += 7) {
      int b = readUnsignedByte();
      result |= (b & 0x7F) << shift;
      if ((b & 0x80) == 0) return result;
    }
  }
}
