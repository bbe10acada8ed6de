// Stand-in for the IDE platform's quick documentation view: the component that shows the documentation of one element.
package com.intellij.codeInsight.documentation;

import com.intellij.psi.PsiElement;

import javax.swing.JPanel;

public class DocumentationComponent extends JPanel {
  private PsiElement myElement;

  public PsiElement getElement() {
    return myElement;
  }

  public void setElement(PsiElement element) {
    myElement = element;
  }
}
