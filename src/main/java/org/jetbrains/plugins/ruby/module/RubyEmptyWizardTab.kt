/*
 * Builds the wizard tab for an empty project, with name, location and SDK fields bound to
 * observable properties that start from the shared wizard settings. Every edit is written to both
 * the shared settings and this tab's own settings through change listeners registered at
 * construction. The panel is built only when getMainPanel or validate first reaches it. Its
 * validators are registered against the parent disposable.
 */
package org.jetbrains.plugins.ruby.module

import com.intellij.openapi.Disposable
import com.intellij.openapi.observable.properties.GraphProperty
import com.intellij.openapi.observable.properties.PropertyGraph
import com.intellij.openapi.projectRoots.Sdk
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.dsl.builder.panel
import javax.swing.JPanel
import org.jetbrains.plugins.ruby.gem.ui.addProjectNameLocationSdkRows
import org.jetbrains.plugins.ruby.gem.ui.withVisualPadding
import org.jetbrains.plugins.ruby.wizard.RubyEmptyWizardSettings
import org.jetbrains.plugins.ruby.wizard.RubyWizardSharedSettings

class RubyEmptyWizardTab(private val mySharedSettings: RubyWizardSharedSettings,
                         private val myLocalSettings: RubyEmptyWizardSettings,
                         private val parentDisposable: Disposable) {

  private val myPropertyGraph: PropertyGraph = PropertyGraph()

  /**
   * Lazy properties read the shared value only when first queried, so a shared value changed
   * before then is still picked up.
   */
  private val myProjectName: GraphProperty<String> = myPropertyGraph.lazyProperty { mySharedSettings.projectName }
  private val myProjectLocation: GraphProperty<String> = myPropertyGraph.lazyProperty { mySharedSettings.projectLocation }
  private val myRubySdk: GraphProperty<Sdk?> = myPropertyGraph.lazyProperty { mySharedSettings.projectSdk }

  private val myMainPanel: DialogPanel by lazy { createMainPanel() }

  init {
    // Writing to both settings objects keeps the shared settings in step with this tab's own copy.
    myProjectName.afterChange { name ->
      mySharedSettings.projectName = name
      myLocalSettings.projectName = name
    }
    myProjectLocation.afterChange { path ->
      mySharedSettings.projectLocation = path
      myLocalSettings.projectLocation = path
    }

    myRubySdk.afterChange { sdk ->
      mySharedSettings.projectSdk = sdk
      myLocalSettings.sdk = sdk
    }
  }

  private fun createMainPanel(): DialogPanel {
    return panel {
      addProjectNameLocationSdkRows(myProjectName, myProjectLocation, myRubySdk, false, true).invoke(this)
    }.withVisualPadding()
      .apply {
        registerValidators(parentDisposable)
      }
  }

  fun getMainPanel(): JPanel = myMainPanel

  /**
   * If this is called first, it also builds the panel through the lazy delegate.
   */
  fun validate(): List<ValidationInfo> = myMainPanel.validateAll()
}
