package org.jetbrains.plugins.slim.psi;

/** The Slim syntax version a lexer follows. */
public enum SlimLanguageLevel {
  DEFAULT
}
