// Stand-in for the IDE platform's quick documentation manager: shows an element's documentation in a popup next to the
// editor it was asked from (a plain popup holding a DocumentationComponent; no rendering) and follows links in it.
package com.intellij.codeInsight.documentation;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.psi.PsiElement;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.ui.popup.AbstractPopup;
import com.intellij.ui.popup.PopupUpdateProcessor;

import java.awt.Point;
import java.util.concurrent.CompletableFuture;
import javax.swing.JPanel;

public class DocumentationManager {
  private final Project myProject;
  private Editor myEditor;
  private AbstractPopup myDocInfoHint;

  public DocumentationManager(Project project) {
    myProject = project;
  }

  public Project getProject() {
    return myProject;
  }

  /** The editor the documentation was last asked from. */
  public Editor getEditor() {
    return myEditor;
  }

  /** The shown documentation popup, or null. */
  public AbstractPopup getDocInfoHint() {
    return myDocInfoHint;
  }

  /** Quick documentation asked for in the editor: the element under its caret. */
  public void showJavaDocInfo(Editor editor, PsiElement element, PsiElement original) {
    myEditor = editor;
    doShowJavaDocInfo(CompletableFuture.completedFuture(element), true, new PopupUpdateProcessor(myProject), original, null, null, false, false);
  }

  public void showJavaDocInfo(PsiElement element, PsiElement original, boolean requestFocus, Runnable closeCallback) {
    doShowJavaDocInfo(CompletableFuture.completedFuture(element), requestFocus, new PopupUpdateProcessor(myProject), original, closeCallback, null,
                      false, false);
  }

  protected void doShowJavaDocInfo(CompletableFuture<? extends PsiElement> elementFuture,
                                   boolean requestFocus,
                                   PopupUpdateProcessor updateProcessor,
                                   PsiElement originalElement,
                                   Runnable closeCallback,
                                   String documentation,
                                   boolean useStoredPopupSize,
                                   boolean onAutoUpdate) {
    DocumentationComponent component = new DocumentationComponent();
    component.setElement(elementFuture.join());
    if (myDocInfoHint != null) myDocInfoHint.cancel();
    AbstractPopup hint = new AbstractPopup(myProject, component);
    hint.setRequestFocus(requestFocus);
    hint.setFinalRunnable(() -> {
      if (myDocInfoHint == hint) myDocInfoHint = null;
      if (closeCallback != null) closeCallback.run();
    });
    myDocInfoHint = hint;
    hint.show(new RelativePoint(new JPanel(), new Point()));
  }

  /** A link clicked in the documentation: the component shows the element the link leads to. */
  public ActionCallback cancelAndFetchDocInfoByLink(DocumentationComponent component, DocumentationCollector provider) {
    component.setElement(provider.getElement(false));
    return ActionCallback.DONE;
  }

  /** Where the documentation to show comes from: a link's target element. */
  public abstract static class DocumentationCollector {
    public abstract PsiElement getElement(boolean onlyValid);
  }
}
