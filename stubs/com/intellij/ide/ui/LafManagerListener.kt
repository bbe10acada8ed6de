// Stand-in for the IDE platform's listener of look-and-feel changes.
package com.intellij.ide.ui

import com.intellij.util.messages.Topic

fun interface LafManagerListener {
  fun lookAndFeelChanged(source: Any)

  companion object {
    @JvmField
    val TOPIC = Topic("LookAndFeel", LafManagerListener::class.java)
  }
}
