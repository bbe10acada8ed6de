/*
 * Rebinds one keyboard shortcut in the default keymap while actions are being configured, by
 * removing it from one action and adding it to another.
 */
package org.jetbrains.plugins.ruby.settings

import com.intellij.openapi.actionSystem.KeyboardShortcut
import com.intellij.openapi.actionSystem.ex.ActionRuntimeRegistrar
import com.intellij.openapi.actionSystem.impl.ActionConfigurationCustomizer
import com.intellij.openapi.actionSystem.impl.ActionConfigurationCustomizer.AsyncLightCustomizeStrategy
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.extensions.ExtensionNotApplicableException
import com.intellij.openapi.keymap.KeymapManager
import com.intellij.openapi.keymap.KeymapUtil

/**
 * Moves the Alt+Shift+N shortcut of the default keymap from "tasks.goto" to "GotoRelated".
 */
private class RubyMineSettingsInitializerPatchKeymap : ActionConfigurationCustomizer, AsyncLightCustomizeStrategy {

  /**
   * Throwing here makes the platform skip this extension in headless runs, so no keymap is changed
   * there.
   */
  init {
    if (ApplicationManager.getApplication().isHeadlessEnvironment) {
      throw ExtensionNotApplicableException.create()
    }
  }

  override suspend fun customize(actionRegistrar: ActionRuntimeRegistrar) {
    val application = ApplicationManager.getApplication()
    // The keymap service is fetched with a suspending call, and the non-null assertion throws if
    // the default keymap is not found.
    val defaultKeymap = (application as ComponentManagerEx)
      .getServiceAsync(KeymapManager::class.java)
      .getKeymap(KeymapManager.DEFAULT_IDEA_KEYMAP)!!
    val altShiftN = KeyboardShortcut(KeymapUtil.getKeyStroke("alt shift N")!!, null)
    // Removing before adding leaves the keystroke on the target action and off the previous one.
    defaultKeymap.removeShortcut("tasks.goto", altShiftN)
    defaultKeymap.addShortcut("GotoRelated", altShiftN)
  }
}
