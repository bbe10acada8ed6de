// Stand-in for the generated protocol model of remote settings pages (com.jetbrains.codeWithMe.model): the backend's pages
// as the client lists them, and per open page its content, its top component and its modified/apply/reset signals.
package com.jetbrains.codeWithMe.model

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ide.model.RdProjectId
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal

abstract class ConfigurableChildBase

/** A child page, linked from its parent's default content. */
data class ConfigurableChild(val id: String, val displayName: String) : ConfigurableChildBase()

data class ConfigurableInfo(
  val id: String,
  val parentId: String?,
  val displayName: String,
  val description: String?,
  val children: List<ConfigurableChildBase>?,
  val isTopComponentProvider: Boolean,
  val weight: Int,
  val projectId: RdProjectId?,
  val className: String,
)

abstract class ConfigurableComponentContent

class BeControlConfigurableComponentContent(val beControl: BeControl) : ConfigurableComponentContent()

class EmptyConfigurableComponentContent : ConfigurableComponentContent()

class ConfigurableComponent {
  val content = OptProperty<ConfigurableComponentContent>()
}

class TopComponentControllerModel {
  val topLeftComponent = Property<BeControl?>(null)
  val showProgress = Property(false)
  val showProject = Property(false)
}

class TopComponentModel {
  val topComponent = OptProperty<BeControl>()
  val topComponentControllerModel = OptProperty<TopComponentControllerModel>()
}

class ConfigurableModel(val id: String) {
  val isModified = Property(false)
  val checkIsModified = Signal<Unit>()
  val apply = Signal<Unit>()
  val reset = Signal<Unit>()
  val contentComponent = Property<ConfigurableComponent?>(null)
  val topComponentModel = Property<TopComponentModel?>(null)
}

/** One settings dialog of the client over the backend's pages. */
class RemoteSettingsSession {
  val configurablesModels = HashMap<String, ConfigurableModel>()
}
