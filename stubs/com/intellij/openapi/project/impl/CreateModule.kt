// Stand-in for the IDE platform's module creation when a directory is opened as a project.
package com.intellij.openapi.project.impl

import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Ref
import com.intellij.openapi.vfs.VirtualFile

/** The module in the ref, or a new one named after the directory, kept in the ref. */
fun getOrInitializeModule(moduleRef: Ref<Module>, project: Project, baseDir: VirtualFile): Module {
  moduleRef.get()?.let { return it }
  val module = ModuleManager.getInstance(project).newModule(baseDir.path + "/" + baseDir.name + ".iml", "WEB_MODULE")
  moduleRef.set(module)
  return module
}
