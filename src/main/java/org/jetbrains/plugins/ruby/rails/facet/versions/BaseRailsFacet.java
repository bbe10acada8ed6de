/*
 * Keeps at most one Rails facet per module, stored as the module's user data under one static key.
 * Repeated calls to getOrCreate hand back that same object, and its root and version are then
 * changed in place through the setters.
 */
package org.jetbrains.plugins.ruby.rails.facet.versions;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The Rails facet of a module: where its Rails application is, and the Rails version it was generated with, if known.
 */
public final class BaseRailsFacet {
  private static final Key<BaseRailsFacet> KEY = Key.create("rails.facet");
  private final @NotNull Module myModule;
  private @NotNull VirtualFile myApplicationRoot;
  /**
   * Null when unknown; toString then leaves out the version part.
   */
  private @Nullable String myRailsVersion;

  private BaseRailsFacet(@NotNull Module module, @NotNull VirtualFile applicationRoot) {
    myModule = module;
    myApplicationRoot = applicationRoot;
  }

  public static @Nullable BaseRailsFacet getInstance(@NotNull Module module) {
    return module.getUserData(KEY);
  }

  /** The module's facet, added if it has none. */
  public static @NotNull BaseRailsFacet getOrCreate(@NotNull Module module, @NotNull VirtualFile applicationRoot) {
    BaseRailsFacet facet = getInstance(module);
    // An existing facet is returned unchanged even if applicationRoot differs, so callers that
    // need the new root must set it afterwards.
    if (facet == null) {
      facet = new BaseRailsFacet(module, applicationRoot);
      module.putUserData(KEY, facet);
    }
    return facet;
  }

  public @NotNull Module getModule() {
    return myModule;
  }

  public @NotNull VirtualFile getApplicationRoot() {
    return myApplicationRoot;
  }

  public void setApplicationRoot(@NotNull VirtualFile applicationRoot) {
    myApplicationRoot = applicationRoot;
  }

  public @Nullable String getRailsVersion() {
    return myRailsVersion;
  }

  public void setRailsVersion(@Nullable String railsVersion) {
    myRailsVersion = railsVersion;
  }

  @Override
  public String toString() {
    // For example, a module named app at /work/app with version X gives "Rails facet of app at
    // /work/app, Rails X".
    return "Rails facet of " + myModule.getName() + " at " + myApplicationRoot.getPath() + (myRailsVersion == null ? "" : ", Rails " + myRailsVersion);
  }
}
