// Stand-in for the IDE platform's backend UI DSL sizes (com.jetbrains.rd.ui.bedsl.dsl.util).
package com.jetbrains.rd.ui.bedsl.dsl.util

import com.jetbrains.ide.model.uiautomation.BeControlSize
import com.jetbrains.ide.model.uiautomation.BeControlSizeDefault

object BeControlSizes {
  /** The size the client picks for the content. */
  val defaultSize: BeControlSize = BeControlSizeDefault
}
