// Stand-in for the IDE platform's ways a backend tool window is shown to a remote client.
package com.intellij.ui.viewModel.extraction;

public enum ToolWindowExtractorMode {
  DISABLE, MIRROR, FALLBACK, PER_CLIENT, PROJECTOR_INSTANCING, PROJECTOR_STEALING, UNSUPPORTED;

  /** Whether the tool window cannot be shown to the client at all. */
  public boolean isUnsupported() {
    return this == UNSUPPORTED;
  }
}
