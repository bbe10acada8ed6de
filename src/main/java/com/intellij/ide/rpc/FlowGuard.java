package com.intellij.ide.rpc;

/** The obfuscator's flow-guard flags: null until set, so guarded branches take their plain path. */
public final class FlowGuard {
  private static int[] state;

  public static int[] state() {
    return state;
  }
}
