/*
 * Describes a process by pid through the JDK's ProcessHandle; the Linux and macOS objects share
 * this one implementation.
 */
package com.jetbrains.rdserver.portForwarding.utils

import java.nio.file.Path
import kotlin.jvm.optionals.getOrNull

/** Process information as the JDK's [ProcessHandle] reads it on Linux and macOS. */
abstract class ProcessHandleInfoUtil : ProcessInfoUtil {
  override fun get(pid: Long): ProcessInfoUtil.ProcessInfo {
    // A pid with no live process gives missingProcessInfo; for a live one, any field the OS
    // withholds stays null.
    val handle = ProcessHandle.of(pid).getOrNull() ?: return ProcessInfoUtil.missingProcessInfo
    val info = handle.info()
    return ProcessInfoUtil.ProcessInfo(
      pid = handle.pid(),
      commandLine = info.commandLine().getOrNull(),
      executable = info.command().getOrNull()?.let { Path.of(it) },
      parentPid = handle.parent().getOrNull()?.pid(),
    )
  }
}

object LinuxProcessInfoUtil : ProcessHandleInfoUtil()

object MacOSProcessInfoUtil : ProcessHandleInfoUtil()
