// Stand-in for the IDE platform's helper that edits a module's roots in one step.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;

import java.util.function.Consumer;

public final class ModuleRootModificationUtil {
  private ModuleRootModificationUtil() {
  }

  public static void updateModel(Module module, Consumer<? super ModifiableRootModel> task) {
    ModifiableRootModel model = ModuleRootManager.getInstance(module).getModifiableModel();
    task.accept(model);
    com.intellij.openapi.application.ApplicationManager.getApplication().runWriteAction(model::commit);
  }
}
