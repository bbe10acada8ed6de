// Stand-in for the IDE platform's document-PSI link of a project; the host registers its implementation as a project
// service.
package com.intellij.psi;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;

public abstract class PsiDocumentManager {
  public static PsiDocumentManager getInstance(Project project) {
    return project.getService(PsiDocumentManager.class);
  }

  /** The PSI file of the document, null if it has none. */
  public abstract PsiFile getPsiFile(Document document);
}
