// Stand-in for the IDE platform's processor of a second launch's command line: the arguments name a project path
// (relative to the launch's directory) that the running IDE opens; the result says whether the path exists.
package com.intellij.ide

import com.intellij.openapi.project.Project
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CompletableFuture

class CommandLineProcessorResult(val project: Project?, val future: CompletableFuture<CliResult>)

object CommandLineProcessor {
  fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CommandLineProcessorResult {
    val arg = args.firstOrNull() ?: return CommandLineProcessorResult(null, CompletableFuture.completedFuture(CliResult.OK))
    val path = if (currentDirectory == null) Path.of(arg) else Path.of(currentDirectory).resolve(arg)
    val result = if (Files.exists(path)) CliResult(0, "open $path") else CliResult(1, "No such project path: $path")
    return CommandLineProcessorResult(null, CompletableFuture.completedFuture(result))
  }
}
