// Stand-in for the IDE platform's composite of the editors open for one file: the file, its editors and their providers.
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorComposite;
import com.intellij.openapi.fileEditor.FileEditorProvider;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.List;

public class EditorComposite implements FileEditorComposite, Disposable {
  private final VirtualFile myFile;
  private final List<FileEditor> myEditors;
  private final List<FileEditorProvider> myProviders;

  public EditorComposite(VirtualFile file, List<FileEditor> editors, List<FileEditorProvider> providers) {
    myFile = file;
    myEditors = List.copyOf(editors);
    myProviders = List.copyOf(providers);
  }

  public VirtualFile getFile() {
    return myFile;
  }

  @Override
  public List<FileEditor> getAllEditors() {
    return myEditors;
  }

  @Override
  public List<FileEditorProvider> getAllProviders() {
    return myProviders;
  }

  @Override
  public void dispose() {
    for (FileEditor editor : myEditors) editor.dispose();
  }
}
