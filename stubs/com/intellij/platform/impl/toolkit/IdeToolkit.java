// Stand-in for the IDE platform's toolkit of a remote-development host: its keyboard focus peer.
package com.intellij.platform.impl.toolkit;

public class IdeToolkit {
  private static final IdeToolkit ourInstance = new IdeToolkit();
  private final IdeKeyboardFocusManagerPeer myKeyboardFocusManagerPeer = new IdeKeyboardFocusManagerPeer();

  public static IdeToolkit getInstance() {
    return ourInstance;
  }

  public IdeKeyboardFocusManagerPeer getKeyboardFocusManagerPeer() {
    return myKeyboardFocusManagerPeer;
  }
}
