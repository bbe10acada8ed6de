// Stand-in for the generated protocol model of backend-driven UI controls (com.jetbrains.ide.model.uiautomation):
// controls that show a validation result, the editable combo box, and borders.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList

/** How the client shows a validation result: as a border of the control or as a message beside it. */
enum class ValidationStyle { Border, Message }

/** A control whose [validationResult] the client shows. */
abstract class BeControlWithValidationOnProperty : BeControl() {
  val validationResult = Property(ValidationResult(ValidationStates.validationPassed))
}

/** A combo box whose text the user can edit in [editor]; [selectedIndex] follows the user's choice among [values]. */
class BeEditorComboBox(val editor: BeControl) : BeControlWithValidationOnProperty() {
  val values = ViewableList<BeControl>()
  val validationStyle = Property(ValidationStyle.Message)
  val selectedIndex = Property(-1)
  override fun toString(): String = "editableCombo($editor, ${values.size} items)"
}

abstract class BeBorder

class BeEmptyBorder : BeBorder()

/** A control shown inside a border. */
class BeBorderedControl(val content: BeControl, val border: BeBorder) : BeControl() {
  override fun toString(): String = "bordered($content)"
}
