package com.jetbrains.thinclient.unattendedHost

import com.jetbrains.rd.ide.model.LxGraphicsConfigurationModel
import java.awt.GraphicsConfiguration

/** The screen configuration as the protocol sends it: bounds and scale. */
fun GraphicsConfiguration.toModel(): LxGraphicsConfigurationModel =
  bounds.let { LxGraphicsConfigurationModel(it.x, it.y, it.width, it.height, defaultTransform.scaleX) }
