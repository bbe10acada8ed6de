// Stand-in for the platform's Lux conversions (com.jetbrains.rd.platform.codeWithMe.lux): AWT geometry and cursors to the
// protocol's form and back.
package com.jetbrains.rd.platform.codeWithMe.lux

import com.jetbrains.rd.ide.model.LxCursor
import com.jetbrains.rd.ide.model.LxPoint
import com.jetbrains.rd.ide.model.LxRectangle
import com.jetbrains.rd.ide.model.LxSize
import java.awt.Cursor
import java.awt.Dimension
import java.awt.Point

fun LxPoint.fromLxInt(): Point = Point(x, y)

fun Point.toLx(): LxPoint = LxPoint(x, y)

fun Dimension.toLx(): LxSize = LxSize(width, height)

fun Cursor.toLx(): LxCursor = LxCursor(type)

fun LxSize.fromLx(): Dimension = Dimension(width, height)

fun LxCursor.fromLx(): Cursor = Cursor.getPredefinedCursor(type)

fun LxRectangle.fromLx(): java.awt.Rectangle = java.awt.Rectangle(x, y, width, height)
