package com.jetbrains.thinclient.sshAgentProxy

import java.nio.file.Files
import java.nio.file.Path

/** Finds the directory of the ssh-agent and ssh-add programs: on the PATH, or on Windows in Git's MSYS tools. */
internal object MsysSshAgentBinariesLocator {
  private val isWindows = System.getProperty("os.name").startsWith("Windows")

  fun getMsysSshAgentDirectory(): Path {
    val agent = if (isWindows) "ssh-agent.exe" else "ssh-agent"
    val candidates = System.getenv("PATH").orEmpty().split(java.io.File.pathSeparator).filter { it.isNotBlank() }.map { Path.of(it) } +
                     if (isWindows) listOf(Path.of(System.getenv("ProgramFiles") ?: "C:\\Program Files", "Git", "usr", "bin")) else emptyList()
    return candidates.firstOrNull { Files.isExecutable(it.resolve(agent)) } ?: error("$agent is not found")
  }
}
