package com.jetbrains.rdserver.lux.util

import com.jetbrains.rd.ide.model.LxGraphicsConfigurationModel
import com.jetbrains.rdserver.lux.awt.graphics.LuxGraphicsConfiguration
import java.awt.GraphicsConfiguration

/** The client's screen as a graphics configuration of the backend. */
fun LxGraphicsConfigurationModel.fromModel(): GraphicsConfiguration = LuxGraphicsConfiguration(this)
