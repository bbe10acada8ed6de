package org.jetbrains.plugins.ruby.ruby.codeInsight.values;

import java.util.List;
import org.jetbrains.annotations.NotNull;

/**
 * The string values an expression may evaluate to.
 */
public interface StringValue {
  @NotNull
  List<String> getAllStrings();
}
