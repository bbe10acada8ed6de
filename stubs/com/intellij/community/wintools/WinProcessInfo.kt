// Stand-in for the IDE platform's Windows process-information helper (native on Windows); here read from the JDK's
// ProcessHandle, which fails for a process that does not exist.
package com.intellij.community.wintools

import java.nio.file.Path
import kotlin.jvm.optionals.getOrNull

class WinProcessInfo(val pid: Long, val commandLine: String?, val executable: Path?, val parentId: Long?) {
  companion object {
    fun get(pid: Long): Result<WinProcessInfo> = runCatching {
      val handle = ProcessHandle.of(pid).orElseThrow { IllegalArgumentException("No process with pid $pid") }
      val info = handle.info()
      WinProcessInfo(pid, info.commandLine().getOrNull(), info.command().getOrNull()?.let(Path::of), handle.parent().getOrNull()?.pid())
    }
  }
}
