// Stand-in for the generated protocol model of popups and balloons (com.jetbrains.rd.ide.model): what the backend shows on a
// client as a popup or balloon, where it goes (the position contexts) and the client's answers.
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.uiautomation.BeBehaviorControl
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeControlSize
import com.jetbrains.ide.model.uiautomation.ComponentId
import com.jetbrains.ide.model.uiautomation.DialogResult
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableMap

enum class BeComponentAnchor { TOP_LEFT, TOP_CENTER, TOP_RIGHT, CENTER_LEFT, CENTER, CENTER_RIGHT, BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT }

/** Where a balloon goes relative to its point. */
enum class BeBalloonPosition { below, above, atLeft, atRight }

data class BeEditorAnchor(val line: Int, val column: Int, val leansForward: Boolean)

/** The point [componentAnchor] of the component [componentId] that the popup's [popupAnchor] goes to. */
data class BePopupRelativePoint(val componentId: ComponentId, val componentAnchor: BeComponentAnchor, val popupAnchor: BeComponentAnchor)

abstract class BePopupPositionContext

data class BePopupPositionActiveWindowContext(val projectId: RdProjectId?) : BePopupPositionContext()

data class BePopupPositionComponentContext(val relativePoint: BePopupRelativePoint) : BePopupPositionContext()

class BePopupPositionDataContextContext : BePopupPositionContext() {
  override fun toString(): String = "data context"
}

class BePopupPositionFocusContext : BePopupPositionContext() {
  override fun toString(): String = "focus"
}

data class BePopupPositionScreenPointContext(val x: Int, val y: Int) : BePopupPositionContext()

data class BePopupPositionEditorContext(val textControlId: TextControlId, val position: BeBalloonPosition? = null) : BePopupPositionContext()

data class BePopupPositionEditorAnchorContext(val anchor: BeEditorAnchor, val textControlId: TextControlId,
                                              val position: BeBalloonPosition? = null) : BePopupPositionContext()

data class BePopupPositionEditorGutterContext(val line: Int, val textControlId: TextControlId, val position: BeBalloonPosition? = null) :
  BePopupPositionContext()

/** A popup as a client shows it: its [content], title and behaviour; the client reports its [result]. */
class BeAbstractPopup(
  val content: BeControl,
  val title: String?,
  val adText: String?,
  val context: BePopupPositionContext?,
  val focusable: Boolean,
  val modal: Boolean,
  val cancelOnClickOutside: Boolean,
  val cancelOnOtherWindowOpen: Boolean,
) : RdBindableBase() {
  val result = Property<DialogResult?>(null)
  /** The id the client's window of this popup got, once it has one. */
  val dataId = OptProperty<Int>()
  val loaded = Signal<Unit>()
  val resize = Signal<BeControlSize>()
  override fun toString(): String = "popup(title=$title, context=$context, content=$content)"
}

data class BeBalloonSettings(val title: String?, val fadeoutTime: Long, val hideOnClickOutside: Boolean, val hideOnKeyOutside: Boolean,
                             val showCallout: Boolean)

/** A balloon as a client shows it: the client's answer comes as [hideWithResult]. */
class BeBalloon(val control: BeBehaviorControl, val settings: BeBalloonSettings) {
  val context = Property<BePopupPositionContext?>(null)
  val hideWithResult = Signal<Boolean>()
  val updateLayout = Signal<Unit>()
  override fun toString(): String = "balloon(${settings.title}, context=${context.value}, ${control.control})"
}

/** The popups and balloons a client shows, under their ids. */
class BePopupsUiModel {
  val activePopups = ViewableMap<Int, BeAbstractPopup>()
  val beBalloons = ViewableMap<Int, BeBalloon>()
}
