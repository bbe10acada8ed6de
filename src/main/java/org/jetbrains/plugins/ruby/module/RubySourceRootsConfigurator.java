/*
 * Adds standard test source roots to a directory opened as a project, but only when its module is
 * a Ruby module or resolves a Ruby SDK. configureProject checks this at once, then defers the
 * root-model update until the project is initialized, reading the module from the shared Ref again
 * at that point.
 */
package org.jetbrains.plugins.ruby.module;

import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootModificationUtil;
import com.intellij.openapi.startup.StartupManager;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.platform.DirectoryProjectConfigurator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.RModuleUtil;
import org.jetbrains.plugins.ruby.ruby.sdk.RubySdkUtil;
import org.jetbrains.plugins.ruby.wizard.RubyFrameworkProjectGenerator;

final class RubySourceRootsConfigurator implements DirectoryProjectConfigurator {

    @Override
    public boolean isEdtRequired() {
        // Declares that the event dispatch thread is not needed, which is why the SDK lookup below
        // wraps itself in a read action.
        return false;
    }

    @Override
    public void configureProject(@NotNull Project project, @NotNull VirtualFile baseDir, @NotNull Ref<Module> moduleRef, boolean isProjectCreatedWithWizard) {
        if (moduleRef.isNull() || !isRubyProject(moduleRef.get())) return;

        StartupManager.getInstance(project).runWhenProjectIsInitialized(() -> {
            Module module = moduleRef.get();
            // The Ref is read again inside the deferred task, and an empty Ref simply skips the
            // update.
            if (module == null) return;
            ModuleRootModificationUtil.updateModel(module, model -> {
                RubyFrameworkProjectGenerator.setupStandardTestSourceRoots(baseDir, model);
            });
        });
    }

    private static boolean isRubyProject(@NotNull Module module) {
        return RModuleUtil.getInstance().isRubyModule(module)
                || ReadAction.compute(() -> RubySdkUtil.findRubySdk(module)) != null;
    }
}
