// Stand-in for the frontend's highlighter suppression extension point.
package com.jetbrains.rdclient.daemon

import com.intellij.openapi.editor.Document
import com.jetbrains.rd.ide.model.HighlighterModel

interface FrontendHighlighterSuppressionHandler {
  fun shouldSuppress(highlighterModel: HighlighterModel, document: Document): Boolean
}
