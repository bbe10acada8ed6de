// Stand-in for the IDE platform's record of the split-mode frontend's windows: whether (and when) they were first shown.
package com.intellij.platform.split.connection.frontend

class FrontendWindowStates {
  @Volatile
  private var shownAt: Long? = null

  /** The time the frontend's windows were first shown; null while they were not. */
  fun getFrontendWindowsWereShown(): Long? = shownAt

  fun windowsShown() {
    if (shownAt == null) shownAt = System.currentTimeMillis()
  }

  companion object {
    private val instance = FrontendWindowStates()

    @JvmStatic
    fun getInstance(): FrontendWindowStates = instance
  }
}
