// Stand-in for the IDE platform's result of a command line handled by the running IDE: exit code and message.
package com.intellij.ide

class CliResult(val exitCode: Int, val message: String?) {
  override fun toString(): String = if (message == null) "$exitCode" else "$exitCode: $message"

  companion object {
    @JvmField
    val OK: CliResult = CliResult(0, null)
  }
}
