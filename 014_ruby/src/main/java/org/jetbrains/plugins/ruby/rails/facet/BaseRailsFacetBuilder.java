package org.jetbrains.plugins.ruby.rails.facet;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.rails.facet.ui.wizard.RailsWizardSettings;
import org.jetbrains.plugins.ruby.rails.facet.versions.BaseRailsFacet;
import org.jetbrains.plugins.ruby.wizard.RubyFrameworkProjectGenerator;

public final class BaseRailsFacetBuilder {
  /** The directories of a Rails application that hold no sources: temporary files and logs. */
  private static final String[] EXCLUDED_DIRECTORIES = {"tmp", "log"};

  private BaseRailsFacetBuilder() {
  }

  /**
   * Sets up the roots of a freshly generated Rails application: its test directories become test roots and its
   * temporary and log directories are excluded; the model gets the wizard's SDK if it has none.
   */
  public static void setupGreenhornFacet(@NotNull Module module, @NotNull BaseRailsFacet facet, @NotNull ModifiableRootModel rootModel,
                                         @NotNull RailsWizardSettings settings) {
    VirtualFile root = facet.getApplicationRoot();
    if (rootModel.getSdk() == null) rootModel.setSdk(settings.getProjectSdk());
    RubyFrameworkProjectGenerator.setupStandardTestSourceRoots(root, rootModel);
    ContentEntry entry = null;
    for (ContentEntry contentEntry : rootModel.getContentEntries()) {
      if (root.equals(contentEntry.getFile())) entry = contentEntry;
    }
    if (entry == null) entry = rootModel.addContentEntry(root);
    for (String name : EXCLUDED_DIRECTORIES) {
      VirtualFile dir = root.findChild(name);
      if (dir != null && dir.isDirectory()) entry.addExcludeFolder(dir);
    }
  }
}
