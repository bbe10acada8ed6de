// Stand-in for the IDE platform's font family service: a font of a family in a style; the sub-families (regular and bold
// faces) need the platform's font tables and are not told apart here.
package com.intellij.openapi.editor.impl

import java.awt.Font

object FontFamilyService {
  @JvmStatic
  fun getFont(family: String, regularSubFamily: String?, boldSubFamily: String?, style: Int, size: Float): Font =
    Font(family, style, 1).deriveFont(size)
}
