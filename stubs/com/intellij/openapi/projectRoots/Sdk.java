// Stand-in for the IDE platform's SDK (an interpreter or toolkit configured in the IDE).
package com.intellij.openapi.projectRoots;

public interface Sdk {
  String getName();

  SdkAdditionalData getSdkAdditionalData();

  SdkModificator getSdkModificator();

  /** The path of the SDK's interpreter or toolkit, null if it has none. */
  default String getHomePath() {
    return null;
  }
}
