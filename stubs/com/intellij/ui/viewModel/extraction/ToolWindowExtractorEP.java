// Stand-in for the IDE platform's extension that fixes the extractor mode of one tool window id.
package com.intellij.ui.viewModel.extraction;

import com.intellij.openapi.extensions.ExtensionPointName;

public final class ToolWindowExtractorEP {
  public static final ExtensionPointName<ToolWindowExtractorEP> EP_NAME = ExtensionPointName.create("com.intellij.toolWindowExtractor");

  public String id;
  public ToolWindowExtractorMode mode;

  public ToolWindowExtractorEP(String id, ToolWindowExtractorMode mode) {
    this.id = id;
    this.mode = mode;
  }
}
