// Stand-in for the IDE platform's application starter: what the IDE launcher runs for a command name
// (premain before the application exists, then main/start), and the starters registered under their command names.
package com.intellij.openapi.application

import com.intellij.ide.CliResult
import java.util.concurrent.ConcurrentHashMap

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

    private val starters = ConcurrentHashMap<String, ApplicationStarter>()

    /** The host registers a plug-in's starter under its command name. */
    fun register(commandName: String, starter: ApplicationStarter) {
      starters[commandName] = starter
    }

    fun findStarter(key: String): ApplicationStarter? = starters[key]
  }
}

/** A starter whose work runs in a coroutine. */
abstract class ModernApplicationStarter : ApplicationStarter {
  final override fun main(args: List<String>): Unit = throw UnsupportedOperationException("Use start(args)")

  abstract suspend fun start(args: List<String>)
}
