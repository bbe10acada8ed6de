// Stand-in for the IDE platform's SDK (an interpreter or toolkit configured in the IDE).
package com.intellij.openapi.projectRoots;

public interface Sdk {
  String getName();

  SdkAdditionalData getSdkAdditionalData();

  SdkModificator getSdkModificator();
}
