// Stand-in for the IDE platform's lifetime-bound coroutine launchers (com.intellij.openapi.rd.util).
package com.intellij.openapi.rd.util

import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import java.util.concurrent.Executor
import javax.swing.SwingUtilities

private val uiDispatcher = Executor { SwingUtilities.invokeLater(it) }.asCoroutineDispatcher()

/** Runs [action] in the background until this lifetime ends. */
fun Lifetime.launchNonUrgentBackground(action: suspend CoroutineScope.() -> Unit): Job =
  coroutineScope.launch(Dispatchers.Default, block = action)

/** Runs [action] on the UI thread as a child of this scope. */
fun CoroutineScope.launchChildOnUi(action: suspend CoroutineScope.() -> Unit): Job = launch(uiDispatcher, block = action)

/** Runs [action] in the background as a child of this scope. */
fun CoroutineScope.launchChildBackground(action: suspend CoroutineScope.() -> Unit): Job = launch(Dispatchers.Default, block = action)
