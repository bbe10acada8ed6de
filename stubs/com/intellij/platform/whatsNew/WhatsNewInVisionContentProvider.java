// Stand-in for the IDE platform's provider of the "What's New" page content; this host ships no such page.
package com.intellij.platform.whatsNew;

public class WhatsNewInVisionContentProvider {
  public boolean isAvailable() {
    return false;
  }
}
