package com.intellij.ruby.rbs.common

import com.intellij.openapi.fileTypes.FileType

/** The file type of RBS (Ruby type signature) files. */
class RbsFileType private constructor() : FileType {
  override fun getName(): String = "RBS"

  override fun getDefaultExtension(): String = "rbs"

  override fun toString(): String = name

  companion object {
    @JvmField
    val INSTANCE = RbsFileType()
  }
}
