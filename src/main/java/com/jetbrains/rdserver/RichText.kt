package com.jetbrains.rdserver

import com.intellij.ui.SimpleColoredText
import com.intellij.ui.SimpleTextAttributes

/** This string as rich text of one fragment in [attributes]. */
fun String.toRichText(attributes: SimpleTextAttributes): SimpleColoredText =
  SimpleColoredText(this, attributes)
