// Stand-in for the IDE platform's file editor: one editor of an open file.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.vfs.VirtualFile;

public interface FileEditor extends Disposable {
  VirtualFile getFile();

  String getName();

  @Override
  default void dispose() {
  }
}
