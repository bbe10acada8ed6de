// Stand-in for the IDE platform's PSI modification tracker: a project's count of PSI changes.
package com.intellij.psi.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;

public interface PsiModificationTracker extends ModificationTracker {
  /** As a cached value's dependency: the value is dropped on any PSI change in the element's project. */
  Object MODIFICATION_COUNT = new Object() {
    @Override
    public String toString() {
      return "MODIFICATION_COUNT";
    }
  };

  static PsiModificationTracker getInstance(Project project) {
    return project.getService(PsiModificationTracker.class);
  }
}
