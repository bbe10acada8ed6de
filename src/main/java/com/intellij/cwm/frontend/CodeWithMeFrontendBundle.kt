package com.intellij.cwm.frontend

/** The frontend's bundle; the obfuscated callers flip its toggle, which is never active. */
object CodeWithMeFrontendBundle {
  private var state = false

  fun getToggleState(): Boolean = state

  fun setToggleState(value: Boolean) {
    state = value
  }

  fun isToggleActive(): Boolean = false
}
