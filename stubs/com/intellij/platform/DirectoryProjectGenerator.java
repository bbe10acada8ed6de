// Stand-in for the IDE platform's new-project generator: named, with a logo and a settings peer; it fills the new
// project's directory and module.
package com.intellij.platform;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.Icon;

public interface DirectoryProjectGenerator<T> {
  String getName();

  Icon getLogo();

  ProjectGeneratorPeer<T> createPeer();

  void generateProject(Project project, VirtualFile baseDir, T settings, Module module);
}
