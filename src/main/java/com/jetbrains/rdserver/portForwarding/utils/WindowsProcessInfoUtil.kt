/*
 * Fetches a Windows process's details through WinProcessInfo and copies them into ProcessInfo,
 * renaming parentId to parentPid.
 */
package com.jetbrains.rdserver.portForwarding.utils

import com.intellij.community.wintools.WinProcessInfo
import com.intellij.openapi.diagnostic.Logger

object WindowsProcessInfoUtil : ProcessInfoUtil {

  override fun get(pid: Long): ProcessInfoUtil.ProcessInfo {
    val winProcessInfo = WinProcessInfo
      .get(pid)
      .getOrElse { cause ->
        Logger.getInstance(WindowsProcessInfoUtil::class.java).warn(cause)
        // On a failed lookup, the cause is logged as a warning. The return then leaves get with
        // the shared all-null placeholder instead of rethrowing.
        return ProcessInfoUtil.missingProcessInfo
      }

    return ProcessInfoUtil.ProcessInfo(
      pid = winProcessInfo.pid,
      commandLine = winProcessInfo.commandLine,
      executable = winProcessInfo.executable,
      parentPid = winProcessInfo.parentId,
    )
  }

}
