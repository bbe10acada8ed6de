/*
 * Single shared language instance with the ID Slim; the private constructor stops further
 * instances.
 */
package org.jetbrains.plugins.slim;

import com.intellij.lang.Language;

/** The Slim template language. */
public final class SlimLanguage extends Language {
  public static final SlimLanguage INSTANCE = new SlimLanguage();

  private SlimLanguage() {
    super("Slim");
  }
}
