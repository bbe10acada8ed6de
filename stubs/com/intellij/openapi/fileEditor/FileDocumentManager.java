// Stand-in for the IDE platform's file-document manager: remembers which file backs which document.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Map;
import java.util.WeakHashMap;

public class FileDocumentManager {
  private static final FileDocumentManager INSTANCE = new FileDocumentManager();
  private final Map<Document, VirtualFile> files = new WeakHashMap<>();

  public static FileDocumentManager getInstance() {
    return INSTANCE;
  }

  public synchronized VirtualFile getFile(Document document) {
    return files.get(document);
  }

  /** The host's part: binds a document to the file it was loaded from. */
  public synchronized void bind(Document document, VirtualFile file) {
    files.put(document, file);
  }
}
