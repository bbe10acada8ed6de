// Stand-in for the IDE platform's virtual file: a file with a path and a file type.
package com.intellij.openapi.vfs;

import com.intellij.openapi.fileTypes.FileType;

public abstract class VirtualFile {
  public abstract String getName();

  public abstract String getPath();

  public abstract FileType getFileType();

  public String getExtension() {
    String name = getName();
    int dot = name.lastIndexOf('.');
    return dot < 0 ? null : name.substring(dot + 1);
  }

  public boolean isDirectory() {
    return false;
  }

  public boolean exists() {
    return true;
  }

  public VirtualFile getParent() {
    return null;
  }

  public VirtualFile findChild(String name) {
    return null;
  }

  public VirtualFile[] getChildren() {
    return new VirtualFile[0];
  }

  /** The file at a '/'-separated path below this one ("" and "." stay, ".." goes up), null if there is none. */
  public VirtualFile findFileByRelativePath(String relPath) {
    VirtualFile file = this;
    for (String part : relPath.split("/")) {
      if (part.isEmpty() || part.equals(".")) continue;
      file = part.equals("..") ? file.getParent() : file.findChild(part);
      if (file == null) return null;
    }
    return file;
  }

  /** Catches up with changes on disk. */
  public void refresh(boolean asynchronous, boolean recursive) {
  }
}
