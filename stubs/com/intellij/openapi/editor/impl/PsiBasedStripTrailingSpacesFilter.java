// Stand-in for the IDE platform's trailing-spaces filter built from a file's PSI: process disables ranges, and no
// line that a disabled range touches is stripped. Its factory makes one for a document whose PSI file is in a language
// the factory accepts.
package com.intellij.openapi.editor.impl;

import com.intellij.lang.Language;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.StripTrailingSpacesFilter;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;

import java.util.BitSet;

public abstract class PsiBasedStripTrailingSpacesFilter implements StripTrailingSpacesFilter {
  private final Document myDocument;
  private final BitSet myDisabledLines = new BitSet();

  protected PsiBasedStripTrailingSpacesFilter(Document document) {
    myDocument = document;
  }

  protected abstract void process(PsiFile psiFile);

  protected final void disableRange(TextRange range, boolean virtualSpaceEnabled) {
    int startLine = myDocument.getLineNumber(range.getStartOffset());
    int endLine = myDocument.getLineNumber(range.getEndOffset());
    myDisabledLines.set(startLine, endLine + 1);
  }

  @Override
  public boolean isStripSpacesAllowedForLine(int line) {
    return !myDisabledLines.get(line);
  }

  public abstract static class Factory {
    /** The filter of the document, null where the factory does not apply (all lines may then be stripped). */
    public final StripTrailingSpacesFilter createFilter(Project project, Document document) {
      PsiFile psiFile = project == null ? null : PsiDocumentManager.getInstance(project).getPsiFile(document);
      if (psiFile == null || !isApplicableTo(psiFile.getLanguage())) return null;
      PsiBasedStripTrailingSpacesFilter filter = createFilter(document);
      filter.process(psiFile);
      return filter;
    }

    protected abstract PsiBasedStripTrailingSpacesFilter createFilter(Document document);

    protected abstract boolean isApplicableTo(Language language);
  }
}
