package org.jetbrains.plugins.ruby.ruby.sdk

import com.intellij.openapi.projectRoots.Sdk
import com.intellij.openapi.projectRoots.SdkAdditionalData

/**
 * What the Ruby plug-in keeps with a Ruby SDK: the language level its code is read at.
 */
open class RubySdkAdditionalDataBase(var languageLevel: LanguageLevel) : SdkAdditionalData {
  companion object {
    /**
     * True when the SDK keeps no Ruby data (no data at all, or another plug-in's).
     */
    @JvmStatic
    fun isEmpty(data: SdkAdditionalData?): Boolean = data !is RubySdkAdditionalDataBase

    /**
     * Changes the SDK's Ruby data through its modificator and commits it; an SDK without Ruby data gets new data at the
     * latest level first, which is the level it had in effect.
     */
    @JvmStatic
    fun modify(sdk: Sdk, modifier: (RubySdkAdditionalDataBase) -> Unit) {
      val modificator = sdk.sdkModificator
      val data = modificator.sdkAdditionalData as? RubySdkAdditionalDataBase ?: RubySdkAdditionalDataBase(LanguageLevel.latest())
      modifier(data)
      modificator.sdkAdditionalData = data
      modificator.commitChanges()
    }
  }
}
