package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import java.nio.file.Files

/** Checks, before the host starts, that its configuration directory can be used. */
object CustomInstallPathHelper {
  private val LOG = Logger.getInstance(CustomInstallPathHelper::class.java)

  fun checkPath() {
    val configDir = PathManager.getConfigDir()
    if (Files.exists(configDir) && !Files.isWritable(configDir)) {
      LOG.warn("Configuration directory $configDir is not writable")
    }
  }
}
