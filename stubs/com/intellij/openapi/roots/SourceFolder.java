// Stand-in for the IDE platform's source folder of a content entry.
package com.intellij.openapi.roots;

import com.intellij.openapi.vfs.VirtualFile;

public interface SourceFolder {
  VirtualFile getFile();

  boolean isTestSource();
}
