/*
 * Looks up details of a process by pid, with one implementation per operating system. Every
 * ProcessInfo field is nullable, and the companion holds an all-null placeholder for lookups that
 * fail. The companion also picks the implementation for the running OS.
 */
package com.jetbrains.rdserver.portForwarding.utils

import com.intellij.openapi.util.SystemInfo
import java.nio.file.Path

interface ProcessInfoUtil {

  /**
   * Get information about the process with the given pid
   *
   * @return an instance of ProcessInfo
   */
  fun get(pid: Long): ProcessInfo

  class ProcessInfo(
    val pid: Long?,
    val commandLine: String?,
    val executable: Path?,
    val parentPid: Long?,
  )

  companion object {

    val missingProcessInfo = ProcessInfo(
      pid = null,
      commandLine = null,
      executable = null,
      parentPid = null,
    )

    val forCurrentOs: ProcessInfoUtil
      get() {
        if (SystemInfo.isLinux) return LinuxProcessInfoUtil
        if (SystemInfo.isMac) return MacOSProcessInfoUtil
        if (SystemInfo.isWindows) return WindowsProcessInfoUtil
        // Linux is checked first, then macOS, then Windows. Any other OS throws
        // IllegalStateException with the OS name as its message.
        error("" + SystemInfo.OS_NAME)
      }
  }

}
