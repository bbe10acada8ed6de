package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;

/**
 * A singleton class definition ({@code class << obj}).
 */
public interface RObjectClass extends RClass {
  /**
   * The path segment that names the singleton class of the segments before it.
   */
  String SINGLETON_MARKER = "$$SINGLETON$$";

  /**
   * The FQN of the singleton class of {@code fqn}: for {@code Regexp} it is {@code Regexp::$$SINGLETON$$}, under which
   * class-level methods such as {@code Regexp.compile} hang.
   */
  static @NotNull FQN makeSingletonClassFQN(@NotNull FQN fqn) {
    return FQN.Builder.concat(fqn, SINGLETON_MARKER);
  }
}
