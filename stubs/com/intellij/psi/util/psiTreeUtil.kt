// Stand-in for the IDE platform's Kotlin PSI tree walks.
package com.intellij.psi.util

import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile

/**
 * The element and its ancestors up to the file, each with the offset of the start point in it: the start point is
 * [offsetInStart] in [start], and an ancestor adds the offset of the child it was reached from.
 */
fun walkUp(start: PsiElement, offsetInStart: Int): Iterator<Pair<PsiElement, Int>> = iterator {
  var element = start
  var offset = offsetInStart
  while (true) {
    yield(element to offset)
    if (element is PsiFile) break
    val parent = element.parent ?: break
    offset += element.startOffsetInParent
    element = parent
  }
}
