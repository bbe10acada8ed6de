// Stand-in for the IDE platform's customizer of the action configuration, run as actions are registered.
package com.intellij.openapi.actionSystem.impl

import com.intellij.openapi.actionSystem.ex.ActionRuntimeRegistrar

interface ActionConfigurationCustomizer {
  /** A customizer that runs off the event thread once the actions are registered. */
  interface AsyncLightCustomizeStrategy {
    suspend fun customize(actionRegistrar: ActionRuntimeRegistrar)
  }
}
