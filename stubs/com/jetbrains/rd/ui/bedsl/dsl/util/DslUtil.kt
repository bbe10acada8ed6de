// Stand-in for the IDE platform's backend UI DSL helpers (com.jetbrains.rd.ui.bedsl.dsl.util): margins and validation results.
package com.jetbrains.rd.ui.bedsl.dsl.util

import com.jetbrains.ide.model.uiautomation.BeMargin
import com.jetbrains.ide.model.uiautomation.ValidationStates

object BeMarginsBuilder {
  fun margin(left: Int, top: Int, right: Int, bottom: Int): BeMargin = BeMargin(left, top, right, bottom)
}

/** What a validation rule says of a value: a [message] (with optional [details]) and the resulting state. */
class ValidationCheckResult(
  val message: String? = null,
  val details: String? = null,
  val states: ValidationStates = if (message == null) ValidationStates.validationPassed else ValidationStates.validationError,
)
