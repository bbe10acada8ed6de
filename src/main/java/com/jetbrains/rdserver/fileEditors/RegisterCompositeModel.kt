/*
 * Holds one VirtualFile and returns that same file, unchanged, each time it is invoked.
 */
package com.jetbrains.rdserver.fileEditors

import com.intellij.openapi.vfs.VirtualFile

private class RegisterCompositeModel(
  private val file: VirtualFile,
) {
  suspend operator fun invoke(): VirtualFile {
    return file
  }
}
