// Stand-in for the rd protocol model of an editor highlighter: its properties and colour key.
package com.jetbrains.rd.ide.model

import com.intellij.openapi.editor.colors.TextAttributesKey

class HighlighterProperties(val attributeId: String)

class HighlighterModel(val properties: HighlighterProperties, val textAttributesKey: TextAttributesKey?)
