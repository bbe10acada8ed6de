// Stand-in for the platform's Lux text-rendering conversions (com.jetbrains.rd.platform.codeWithMe.lux): AWT text
// antialiasing and fractional-metrics hints to the protocol's form and back.
package com.jetbrains.rd.platform.codeWithMe.lux

import com.jetbrains.rd.ide.model.LxTextAntiAliasing
import java.awt.RenderingHints

private val awtHints = mapOf(
  LxTextAntiAliasing.Default to RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT,
  LxTextAntiAliasing.Off to RenderingHints.VALUE_TEXT_ANTIALIAS_OFF,
  LxTextAntiAliasing.On to RenderingHints.VALUE_TEXT_ANTIALIAS_ON,
  LxTextAntiAliasing.Gasp to RenderingHints.VALUE_TEXT_ANTIALIAS_GASP,
  LxTextAntiAliasing.LcdHrgb to RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB,
  LxTextAntiAliasing.LcdHbgr to RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HBGR,
  LxTextAntiAliasing.LcdVrgb to RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_VRGB,
  LxTextAntiAliasing.LcdVbgr to RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_VBGR,
)

fun textAntiAliasingHintToLx(hint: Any?): LxTextAntiAliasing =
  awtHints.entries.firstOrNull { it.value == hint }?.key ?: LxTextAntiAliasing.Default

fun LxTextAntiAliasing.toAwtHint(): Any = awtHints.getValue(this)

fun fractionalMetricsEnabled(hint: Any?): Boolean = hint == RenderingHints.VALUE_FRACTIONALMETRICS_ON

fun fractionalMetricsAwtHint(enabled: Boolean): Any =
  if (enabled) RenderingHints.VALUE_FRACTIONALMETRICS_ON else RenderingHints.VALUE_FRACTIONALMETRICS_OFF
