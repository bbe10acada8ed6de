// Stand-in for the IDE platform's view of one file as PSI trees of one or more languages.
package com.intellij.psi;

public interface FileViewProvider {
  /** The file's text. */
  CharSequence getContents();
}
