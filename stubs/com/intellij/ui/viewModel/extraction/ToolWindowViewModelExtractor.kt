// Stand-in for the IDE platform's extension that extracts a view model of a tool window for a client, in its mode.
package com.intellij.ui.viewModel.extraction

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.extensions.ExtensionPointName

interface ToolWindowViewModelExtractor {
  val mode: ToolWindowExtractorMode

  fun isApplicable(toolWindowId: String, session: ClientProjectSession): Boolean

  companion object {
    val EP_NAME: ExtensionPointName<ToolWindowViewModelExtractor> = ExtensionPointName.create("com.intellij.toolWindowViewModelExtractor")
  }
}
