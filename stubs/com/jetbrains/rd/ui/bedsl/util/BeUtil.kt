// Stand-in for the IDE platform's backend UI helpers (com.jetbrains.rd.ui.bedsl.util): a balloon position in protocol form.
package com.jetbrains.rd.ui.bedsl.util

import com.intellij.openapi.ui.popup.Balloon
import com.jetbrains.rd.ide.model.BeBalloonPosition

object BeUtil {
  fun toBePosition(position: Balloon.Position?): BeBalloonPosition? = position?.let { BeBalloonPosition.valueOf(it.name) }
}
