package org.jetbrains.plugins.ruby.ruby.sdk;

import org.jetbrains.annotations.NotNull;

/**
 * The Ruby language version that code is read as, oldest first.
 */
public enum LanguageLevel {
  RUBY_1_8,
  RUBY_1_9,
  RUBY_2_0,
  RUBY_2_1,
  RUBY_2_2,
  RUBY_2_3,
  RUBY_2_4,
  RUBY_2_5,
  RUBY_2_6,
  RUBY_2_7,
  RUBY_3_0,
  RUBY_3_1,
  RUBY_3_2,
  RUBY_3_3,
  RUBY_3_4;

  public static @NotNull LanguageLevel latest() {
    LanguageLevel[] levels = values();
    return levels[levels.length - 1];
  }
}
