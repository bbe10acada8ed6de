/*
 * Provides one shared root element type in the Slim language; the private constructor leaves
 * SLIM_FILE as its only instance.
 */
package org.jetbrains.plugins.slim.psi;

import com.intellij.psi.tree.IFileElementType;

import org.jetbrains.plugins.slim.SlimLanguage;

public final class SlimFileElementType extends IFileElementType {
  public static final IFileElementType SLIM_FILE = new SlimFileElementType();

  private SlimFileElementType() {
    super("SLIM_FILE", SlimLanguage.INSTANCE);
  }
}
