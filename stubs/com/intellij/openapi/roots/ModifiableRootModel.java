// Stand-in for the IDE platform's editable copy of a module's roots and SDK; commit writes it back.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.vfs.VirtualFile;

public interface ModifiableRootModel {
  Module getModule();

  ContentEntry[] getContentEntries();

  ContentEntry addContentEntry(VirtualFile root);

  Sdk getSdk();

  void setSdk(Sdk sdk);

  void commit();
}
