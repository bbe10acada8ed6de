package org.jetbrains.plugins.ruby.rails.facet;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.rails.RailsUtil;
import org.jetbrains.plugins.ruby.rails.facet.versions.BaseRailsFacet;

public final class RailsFacetUtil {
  private RailsFacetUtil() {
  }

  /**
   * Gives the module a Rails facet for the application at applicationRoot (or points its facet there); the Rails version
   * the wizard put on the module, if any, becomes the facet's.
   */
  public static @NotNull BaseRailsFacet configureRailsFacet(@NotNull VirtualFile applicationRoot, @NotNull Module module) {
    BaseRailsFacet facet = BaseRailsFacet.getOrCreate(module, applicationRoot);
    facet.setApplicationRoot(applicationRoot);
    String version = module.getUserData(RailsUtil.GENERATE_RAILS_VERSION);
    if (version != null && !version.isEmpty()) facet.setRailsVersion(version);
    return facet;
  }
}
