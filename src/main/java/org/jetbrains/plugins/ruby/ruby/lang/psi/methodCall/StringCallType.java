/*
 * A call type whose data is the list of strings its arguments evaluate to. Subclasses define how
 * each argument is evaluated, and the data is always marked persistent.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall;

import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.values.StringValue;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPossibleCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

public abstract class StringCallType extends RubyCallTypeBase<List<String>> {
  public StringCallType(@NotNull String commandName) {
    super(commandName);
  }

  @Override
  @NotNull
  public List<String> getCallData(@NotNull RPossibleCall call) {
    // Each argument may yield several strings, which are flattened in argument order; for example,
    // arguments yielding [a] and [b, c] give [a, b, c].
    return call.getArguments().stream()
      .map(argument -> evaluateArgument(argument)).flatMap(v -> v.getAllStrings().stream())
      .collect(Collectors.toList());
  }

  @Override
  public final boolean isPersistent() {
    return true;
  }

  @Override
  public boolean isCompatible(@NotNull RPossibleCall rPossibleCall) {
    // A call with no arguments is rejected.
    return !rPossibleCall.getArguments().isEmpty();
  }

  @NotNull
  protected abstract StringValue evaluateArgument(@NotNull RPsiElement argument);
}
