/*
 * Creates the PSI file for a Slim view provider in the Slim language; toString gives the name
 * shown in PSI tree dumps.
 */
package org.jetbrains.plugins.slim.psi.impl;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.psi.FileViewProvider;

import org.jetbrains.plugins.slim.SlimLanguage;

public final class SlimFileImpl extends PsiFileBase {
  public SlimFileImpl(FileViewProvider viewProvider) {
    super(viewProvider, SlimLanguage.INSTANCE);
  }

  @Override
  public String toString() {
    return "SlimFile";
  }
}
