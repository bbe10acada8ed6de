package com.intellij.ide.rpc;

/** The obfuscator's flow-guard flags: null until set, so guarded branches take their plain path. */
final class FlowGuard {
  private static int[] state;

  static int[] state() {
    return state;
  }
}
