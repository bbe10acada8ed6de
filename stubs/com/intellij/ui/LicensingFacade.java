// Stand-in for the IDE platform's licensing facade: it never reports a licence.
package com.intellij.ui;

public final class LicensingFacade {
  private LicensingFacade() {
  }
}
