/*
 * Runs one executable script of a gem from a Ruby SDK and collects its output. create fixes the
 * SDK and gem, and the with... setters change fields in place and return the same object, so calls
 * chain before executeScript. executeScript resolves the script through findGemScript, starts it
 * with the stored arguments, reads stdout and stderr together and waits for the exit code;
 * findGemScript is also called alone to test whether a script exists.
 */
package org.jetbrains.plugins.ruby.gem;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionMode;
import com.intellij.execution.ExecutionModes;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs an executable script of a gem of a Ruby SDK: found in the SDK's bin directory (beside its interpreter), else on
 * the PATH; run with the arguments in the working directory, its output captured.
 */
public final class RubyGemExecutionContext {
  private final @NotNull Sdk mySdk;
  private final @NotNull String myGemName;
  private @NotNull String myGemScriptName;
  private @Nullable Module myModule;
  private @Nullable VirtualFile myWorkingDir;
  private @NotNull ExecutionMode myExecutionMode = new ExecutionModes.SameThreadMode(true);
  private @NotNull List<String> myArguments = List.of();

  private RubyGemExecutionContext(@NotNull Sdk sdk, @NotNull String gemName) {
    mySdk = sdk;
    myGemName = gemName;
    // The script name defaults to the gem name; withGemScriptName overrides it, as when gem
    // "rubygems" is run through script "gem".
    myGemScriptName = gemName;
  }

  public static @NotNull RubyGemExecutionContext create(@NotNull Sdk sdk, @NotNull String gemName) {
    return new RubyGemExecutionContext(sdk, gemName);
  }

  public @NotNull RubyGemExecutionContext withGemScriptName(@NotNull String gemScriptName) {
    myGemScriptName = gemScriptName;
    return this;
  }

  public @NotNull RubyGemExecutionContext withModule(@Nullable Module module) {
    myModule = module;
    return this;
  }

  public @NotNull RubyGemExecutionContext withWorkingDir(@Nullable VirtualFile workingDir) {
    myWorkingDir = workingDir;
    return this;
  }

  public @NotNull RubyGemExecutionContext withExecutionMode(@NotNull ExecutionMode executionMode) {
    myExecutionMode = executionMode;
    return this;
  }

  public @NotNull RubyGemExecutionContext withArguments(String @NotNull ... arguments) {
    // List.of copies the array into an immutable list and throws NullPointerException on a null
    // argument.
    myArguments = List.of(arguments);
    return this;
  }

  /** Runs the script and waits for it; throws if the script is not there or cannot be started. */
  public @NotNull ProcessOutput executeScript() throws ExecutionException {
    Path script = findGemScript(mySdk, myGemScriptName);
    if (script == null) throw new ExecutionException("Script '" + myGemScriptName + "' of gem '" + myGemName + "' not found for SDK " + mySdk.getName());
    List<String> command = new ArrayList<>();
    command.add(script.toString());
    command.addAll(myArguments);
    ProcessBuilder builder = new ProcessBuilder(command);
    // Without a working directory the process inherits the current process's working directory.
    if (myWorkingDir != null) builder.directory(new File(myWorkingDir.getPath()));
    try {
      Process process = builder.start();
      // Closing stdin at once makes a script that reads input see end of stream instead of
      // waiting.
      process.getOutputStream().close();
      // Stderr is drained on another thread while this one reads stdout; reading them one after
      // the other could stall once the unread pipe's buffer fills.
      CompletableFuture<String> stderr = CompletableFuture.supplyAsync(() -> read(process.getErrorStream()));
      String stdout = read(process.getInputStream());
      int exitCode = process.waitFor();
      return new ProcessOutput(stdout, stderr.join(), exitCode, false, false);
    }
    catch (IOException e) {
      throw new ExecutionException("Cannot run " + command + ": " + e.getMessage(), e);
    }
    catch (InterruptedException e) {
      // The interrupt flag is set again so callers still see the interruption after it becomes an
      // ExecutionException.
      Thread.currentThread().interrupt();
      throw new ExecutionException("Interrupted while running " + command, e);
    }
  }

  /** The executable script in the SDK's bin directory, else on the PATH; null if it is in neither. */
  public static @Nullable Path findGemScript(@NotNull Sdk sdk, @NotNull String scriptName) {
    List<String> dirs = new ArrayList<>();
    String home = sdk.getHomePath();
    // The parent of the SDK home path is searched first; with a home of /opt/ruby/bin/ruby that is
    // /opt/ruby/bin.
    if (home != null) dirs.add(Path.of(home).getParent().toString());
    String path = System.getenv("PATH");
    // PATH entries follow in their own order and the first match wins; "/usr/bin:/bin" on Unix
    // adds /usr/bin, then /bin.
    if (path != null) dirs.addAll(List.of(path.split(File.pathSeparator)));
    for (String dir : dirs) {
      // An empty entry, as from a doubled separator, would otherwise give a relative path checked
      // against the working directory.
      if (dir.isEmpty()) continue;
      Path script = Path.of(dir, scriptName);
      if (Files.isRegularFile(script) && Files.isExecutable(script)) return script;
    }
    return null;
  }

  private static String read(InputStream stream) {
    try (stream) {
      return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
    }
    catch (IOException e) {
      // A read error yields an empty string, so it shows as empty output instead of failing the
      // run.
      return "";
    }
  }
}
