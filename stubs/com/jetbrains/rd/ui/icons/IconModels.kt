// Stand-in for the IDE platform's conversion of Swing icons to protocol icon models (com.jetbrains.rd.ui.icons).
package com.jetbrains.rd.ui.icons

import com.jetbrains.rd.ide.model.IconModel
import javax.swing.Icon

fun Icon.toModel(): IconModel = IconModel(toString(), iconWidth, iconHeight)
