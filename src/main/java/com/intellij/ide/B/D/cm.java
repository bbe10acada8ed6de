package com.intellij.ide.B.D;

// The obfuscator's key source, in the smallest form that compiles: it yields no key and decodes nothing.
public class cm {
  public static cm a(long a, long b, Object c) {
    return new cm();
  }

  public long a(long a) {
    return 0L;
  }
}
