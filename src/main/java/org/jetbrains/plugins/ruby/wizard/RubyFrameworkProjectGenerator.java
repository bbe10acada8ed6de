package org.jetbrains.plugins.ruby.wizard;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleRootModificationUtil;
import com.intellij.openapi.roots.SourceFolder;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.platform.DirectoryProjectGenerator;
import com.intellij.platform.ProjectGeneratorPeer;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A generator of a new project of a Ruby framework: its peer edits settings shared by all Ruby wizard tabs, and the new
 * module gets the SDK those settings name before the framework fills it.
 */
public abstract class RubyFrameworkProjectGenerator<T> implements DirectoryProjectGenerator<T> {
  /** The directories of the standard Ruby test frameworks (test-unit and minitest, RSpec). */
  private static final String[] STANDARD_TEST_ROOTS = {"test", "spec"};
  private final RubyWizardSharedSettings mySharedSettings = new RubyWizardSharedSettings();

  protected abstract @NotNull ProjectGeneratorPeer<T> createPeer(@NotNull RubyWizardSharedSettings sharedSettings);

  @Override
  public final @NotNull ProjectGeneratorPeer<T> createPeer() {
    return createPeer(mySharedSettings);
  }

  @Override
  public @Nullable Icon getLogo() {
    return null;
  }

  /** The group the generator is listed under in the wizard, null for none. */
  public @Nullable String getParentGroupName() {
    return null;
  }

  protected abstract @Nullable Sdk getSdkForNewProject(@NotNull T settings);

  public abstract void doGenerateProject(@NotNull Project project, @NotNull VirtualFile baseDir, @NotNull T settings, @NotNull Module module);

  @Override
  public final void generateProject(@NotNull Project project, @NotNull VirtualFile baseDir, @NotNull T settings, @NotNull Module module) {
    Sdk sdk = getSdkForNewProject(settings);
    if (sdk != null) ModuleRootModificationUtil.updateModel(module, model -> model.setSdk(sdk));
    doGenerateProject(project, baseDir, settings, module);
  }

  /**
   * Marks the standard test directories under baseDir that exist as test source roots of the model, in the content
   * entry of baseDir (added if the model has none).
   */
  public static void setupStandardTestSourceRoots(@NotNull VirtualFile baseDir, @NotNull ModifiableRootModel model) {
    ContentEntry entry = null;
    for (ContentEntry contentEntry : model.getContentEntries()) {
      if (baseDir.equals(contentEntry.getFile())) entry = contentEntry;
    }
    for (String name : STANDARD_TEST_ROOTS) {
      VirtualFile dir = baseDir.findChild(name);
      if (dir == null || !dir.isDirectory()) continue;
      if (entry == null) entry = model.addContentEntry(baseDir);
      if (!isSourceFolder(entry, dir)) entry.addSourceFolder(dir, true);
    }
  }

  private static boolean isSourceFolder(@NotNull ContentEntry entry, @NotNull VirtualFile dir) {
    for (SourceFolder folder : entry.getSourceFolders()) {
      if (dir.equals(folder.getFile())) return true;
    }
    return false;
  }
}
