// Stand-in for the IDE platform's composite of the editors open for one file.
package com.intellij.openapi.fileEditor;

import java.util.List;

public interface FileEditorComposite {
  List<FileEditor> getAllEditors();

  List<FileEditorProvider> getAllProviders();
}
