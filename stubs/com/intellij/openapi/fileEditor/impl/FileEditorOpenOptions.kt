// Stand-in for the IDE platform's options of opening a file in an editor.
package com.intellij.openapi.fileEditor.impl

data class FileEditorOpenOptions(
  val selectAsCurrent: Boolean = true,
  val reuseOpen: Boolean = false,
  val requestFocus: Boolean = false,
)
