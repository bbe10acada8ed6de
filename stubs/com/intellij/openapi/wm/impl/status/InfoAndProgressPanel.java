// Stand-in for the IDE platform's status-bar progress panel: the client property that marks its stand-in balloon.
package com.intellij.openapi.wm.impl.status;

public final class InfoAndProgressPanel {
  public static final String FAKE_BALLOON = "InfoAndProgressPanel.fakeBalloon";

  private InfoAndProgressPanel() {
  }
}
