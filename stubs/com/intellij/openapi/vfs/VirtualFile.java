// Stand-in for the IDE platform's virtual file: a file with a path and a file type.
package com.intellij.openapi.vfs;

import com.intellij.openapi.fileTypes.FileType;

public abstract class VirtualFile {
  public abstract String getName();

  public abstract String getPath();

  public abstract FileType getFileType();
}
