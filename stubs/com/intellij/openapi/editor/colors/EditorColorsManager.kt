// Stand-in for the IDE platform's editor color schemes: one global scheme whose font preferences come from the JDK's
// monospaced font; listeners hear when the global scheme changes.
package com.intellij.openapi.editor.colors

import com.intellij.openapi.application.ApplicationManager
import com.intellij.util.messages.Topic
import java.awt.Font

/** The editor font's family, sub-families and size. */
class FontPreferences(var fontFamily: String = Font.MONOSPACED, var size2D: Float = 13f) {
  var regularSubFamily: String? = null
  var boldSubFamily: String? = null

  fun getSize2D(fontFamily: String): Float = size2D
}

class EditorColorsScheme(val name: String) {
  val fontPreferences = FontPreferences()
}

fun interface EditorColorsListener {
  fun globalSchemeChange(scheme: EditorColorsScheme?)
}

class EditorColorsManager {
  var globalScheme = EditorColorsScheme("Default")
    set(value) {
      field = value
      ApplicationManager.getApplication().messageBus.syncPublisher(TOPIC).globalSchemeChange(value)
    }

  companion object {
    @JvmField
    val TOPIC = Topic("EditorColorsManager", EditorColorsListener::class.java)

    private val instance = EditorColorsManager()

    @JvmStatic
    fun getInstance(): EditorColorsManager = instance
  }
}
