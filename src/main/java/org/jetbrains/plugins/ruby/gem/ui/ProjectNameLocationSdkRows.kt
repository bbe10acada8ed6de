package org.jetbrains.plugins.ruby.gem.ui

import com.intellij.openapi.observable.properties.GraphProperty
import com.intellij.openapi.projectRoots.ProjectJdkTable
import com.intellij.openapi.projectRoots.Sdk
import com.intellij.openapi.ui.DialogPanel
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.bindItem
import com.intellij.ui.dsl.builder.bindText
import java.io.File
import javax.swing.BorderFactory
import org.jetbrains.plugins.ruby.RBundle
import org.jetbrains.plugins.ruby.ruby.sdk.RubySdkAdditionalDataBase

/**
 * The rows of a new Ruby project form: name, location and Ruby SDK, bound to the properties. A blank name or location
 * fails validation, so does a location with files in it when it must be empty, and a missing SDK when one is required.
 */
fun addProjectNameLocationSdkRows(projectName: GraphProperty<String>,
                                  projectLocation: GraphProperty<String>,
                                  rubySdk: GraphProperty<Sdk?>,
                                  locationMustBeEmpty: Boolean,
                                  sdkRequired: Boolean): Panel.() -> Unit = {
  row(RBundle.message("ruby.project.name.label")) {
    textField().bindText(projectName).validationOnApply {
      if (it.text.isBlank()) error(RBundle.message("ruby.project.name.empty")) else null
    }
  }
  row(RBundle.message("ruby.project.location.label")) {
    textField().bindText(projectLocation).validationOnApply {
      when {
        it.text.isBlank() -> error(RBundle.message("ruby.project.location.empty"))
        locationMustBeEmpty && !File(it.text).list().isNullOrEmpty() -> error(RBundle.message("ruby.project.location.not.empty"))
        else -> null
      }
    }
  }
  row(RBundle.message("ruby.project.sdk.label")) {
    val sdks = ProjectJdkTable.getInstance().allJdks.filter { !RubySdkAdditionalDataBase.isEmpty(it.sdkAdditionalData) }
    comboBox(listOfNotNull(rubySdk.get()).filter { it !in sdks } + sdks).bindItem(rubySdk).validationOnApply {
      if (sdkRequired && it.selectedItem == null) error(RBundle.message("ruby.project.sdk.empty")) else null
    }
  }
}

/** The form with the usual space around it. */
fun DialogPanel.withVisualPadding(): DialogPanel = apply { border = BorderFactory.createEmptyBorder(10, 16, 10, 16) }
