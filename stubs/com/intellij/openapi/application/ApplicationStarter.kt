// Stand-in for the IDE platform's application starter: what the IDE launcher runs for a command name
// (premain before the application exists, then main/start), found by command name among the starter extensions.
package com.intellij.openapi.application

import com.intellij.ide.CliResult
import com.intellij.openapi.extensions.ExtensionPointName

interface ApplicationStarter {
  val isHeadless: Boolean get() = false

  /** In which context the launcher calls [main]: [NOT_IN_EDT], [ANY_MODALITY] or [NON_MODAL]. */
  val requiredModality: Int get() = NOT_IN_EDT

  fun premain(args: List<String>) {}

  fun main(args: List<String>) {}

  fun canProcessExternalCommandLine(): Boolean = false

  /** A second launch of the IDE hands its command line to the running starter. */
  suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult? =
    CliResult(1, "${this::class.java.name} does not process external command lines")

  companion object {
    const val NON_MODAL: Int = 1
    const val ANY_MODALITY: Int = 2
    const val NOT_IN_EDT: Int = 3

    /** The starters, each registered under its command name (the descriptor's id attribute). */
    val EP_NAME: ExtensionPointName<ApplicationStarter> = ExtensionPointName("com.intellij.appStarter")

    fun findStarter(key: String): ApplicationStarter? = EP_NAME.getExtensionById(key)
  }
}

/** A starter whose work runs in a coroutine. */
abstract class ModernApplicationStarter : ApplicationStarter {
  final override fun main(args: List<String>): Unit = throw UnsupportedOperationException("Use start(args)")

  abstract suspend fun start(args: List<String>)
}
