/*
 * Starts the IDE in unattended-host mode by running shared remote-dev setup and then handing off
 * to another application starter. Both premain and start drop the first argument and strip
 * remote-dev options. The first remaining argument is used to look up the delegate starter,
 * falling back to IdeStarter. Subclasses can change the port passed to setup and can run a hook
 * just before the delegate is chosen in start.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.CliResult
import com.intellij.ide.CommandLineProcessor
import com.intellij.idea.IdeStarter
import com.intellij.openapi.application.ApplicationStarter
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ModernApplicationStarter
import com.intellij.openapi.application.asContextElement
import com.jetbrains.rdserver.ports.PortSpec
import com.jetbrains.rdserver.ports.PortSpecs
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.future.await

open class UnattendedHostUniversalStarter : ModernApplicationStarter() {
  private fun getCleanedArguments(args: List<String>): List<String> {
    // The leading element is removed before stripping, so the first element left, if any, names
    // the delegate starter.
    return UnattendedStarterUtil.stripRemoteDevArguments(args.drop(1)).toList()
  }

  /**
   * Determine the real application starter we need to delegate some work to.
   */
  private fun getDelegateStarter(args: List<String>): ApplicationStarter {
    // An empty list or an unknown name falls back to IdeStarter; for example, cleaned ["foo","a"]
    // looks up "foo".
    return args.getOrNull(0)?.let(ApplicationStarter::findStarter) ?: IdeStarter()
  }

  /**
   * Subclasses can override this to pass a different port to UnattendedStarterUtil.start.
   */
  open val defaultPort: PortSpec = PortSpecs.UNATTENDED_HOST

  override fun premain(args: List<String>) {
    // Shared setup runs before the delegate's premain, which gets the same cleaned list that start
    // later uses for its lookup.
    UnattendedStarterUtil.premain()
    val cleanedArgs = getCleanedArguments(args)
    getDelegateStarter(cleanedArgs).premain(cleanedArgs)
  }

  override suspend fun start(args: List<String>) {
    // Setup receives the raw arguments minus only the first one, with remote-dev options still
    // present.
    UnattendedStarterUtil.start(defaultPort, args.drop(1))

    val cleanedArgs = getCleanedArguments(args)
    beforeDelegatingInStart(cleanedArgs)
    val delegateStarter = getDelegateStarter(cleanedArgs)

    // A modern starter gets its own start call and skips the modality switch and main() below.
    if (delegateStarter is ModernApplicationStarter) {
      delegateStarter.start(cleanedArgs)
      return
    }

    // Run main() in the context matching the starter's required modality
    val edtContext: CoroutineContext = when (delegateStarter.requiredModality) {
      // NOT_IN_EDT keeps the caller's current dispatcher.
      ApplicationStarter.NOT_IN_EDT -> EmptyCoroutineContext
      ApplicationStarter.ANY_MODALITY -> Dispatchers.EDT + ModalityState.any().asContextElement()
      else -> Dispatchers.EDT
    }

    withContext(edtContext) {
      delegateStarter.main(cleanedArgs)
    }
  }

  override val isHeadless: Boolean
    get() = headless

  override fun canProcessExternalCommandLine(): Boolean {
    return true
  }

  override suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult? {
    val cleanedArgs = getCleanedArguments(args)
    // Suspends until the processor's future completes and returns its result.
    return CommandLineProcessor.processExternalCommandLine(cleanedArgs, currentDirectory).future.await()
  }

  open suspend fun beforeDelegatingInStart(args: List<String>) {
  }

  private var headless = false
}
