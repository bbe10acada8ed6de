// Stand-in for the IDE platform's module utilities: the module of an element is the one whose content holds its file.
package com.intellij.openapi.module;

import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public final class ModuleUtilCore {
  private ModuleUtilCore() {
  }

  /** The module whose content entries hold the element's file, null for a file on no disk or in no module. */
  public static Module findModuleForPsiElement(PsiElement element) {
    PsiFile file = element.getContainingFile();
    VirtualFile virtualFile = file == null ? null : file.getVirtualFile();
    ModuleManager manager = virtualFile == null ? null : ModuleManager.getInstance(element.getProject());
    if (manager == null) return null;
    for (Module module : manager.getModules()) {
      for (ContentEntry entry : ModuleRootManager.getInstance(module).getContentEntries()) {
        if ((virtualFile.getPath() + "/").startsWith(entry.getFile().getPath() + "/")) return module;
      }
    }
    return null;
  }
}
