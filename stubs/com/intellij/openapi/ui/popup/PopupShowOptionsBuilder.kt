// Stand-in for the IDE platform's options of showing a popup: the owner and either anchors on owner and popup or a screen point.
package com.intellij.openapi.ui.popup

import java.awt.Component

/** A point of a rectangle that a popup is aligned by. */
enum class PopupAnchor { TopLeft, TopCenter, TopRight, CenterLeft, Center, CenterRight, BottomLeft, BottomCenter, BottomRight }

class PopupShowOptions(val owner: Component, val ownerAnchor: PopupAnchor?, val popupAnchor: PopupAnchor, val screenX: Int, val screenY: Int)

class PopupShowOptionsBuilder {
  private var owner: Component? = null
  private var ownerAnchor: PopupAnchor? = null
  private var popupAnchor = PopupAnchor.TopLeft
  private var screenX = 0
  private var screenY = 0

  fun withOwner(owner: Component): PopupShowOptionsBuilder = apply { this.owner = owner }

  fun withAnchors(ownerAnchor: PopupAnchor, popupAnchor: PopupAnchor): PopupShowOptionsBuilder =
    apply { this.ownerAnchor = ownerAnchor; this.popupAnchor = popupAnchor }

  fun withScreenXY(x: Int, y: Int): PopupShowOptionsBuilder = apply { screenX = x; screenY = y }

  fun build(): PopupShowOptions = PopupShowOptions(owner ?: error("a popup needs an owner"), ownerAnchor, popupAnchor, screenX, screenY)
}
