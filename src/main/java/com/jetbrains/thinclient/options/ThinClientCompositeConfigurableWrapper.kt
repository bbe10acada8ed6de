/*
 * Stands in for a remote settings page in the settings tree: identity, component and apply/reset
 * calls all go to the wrapped page, while added child pages are only collected.
 */
package com.jetbrains.thinclient.options

import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.options.ex.HierarchicalConfigurable
import javax.swing.JComponent

/** A remote page together with the child pages added to it; it stands for the remote page and keeps its children. */
class ThinClientCompositeConfigurableWrapper(
  private val configurable: ThinClientRemoteConfigurable,
  child: Configurable,
) : HierarchicalConfigurable, SearchableConfigurable, RemoteConfigurableMarker {
  /**
   * Starts with the child given at construction, so it is never empty.
   */
  val children = mutableListOf(child)

  override fun getId(): String = configurable.id

  override fun getDisplayName(): String = configurable.displayName

  override fun getParentId(): String? = configurable.parentId

  /**
   * A null child is ignored and duplicates are kept; returns this wrapper so calls can chain.
   */
  override fun addChild(configurable: Configurable?): HierarchicalConfigurable = apply { configurable?.let { children += it } }

  override fun createComponent(): JComponent? = configurable.createComponent()

  override fun isModified(): Boolean = configurable.isModified

  override fun apply() = configurable.apply()

  override fun reset() = configurable.reset()

  override fun disposeUIResources() = configurable.disposeUIResources()
}
