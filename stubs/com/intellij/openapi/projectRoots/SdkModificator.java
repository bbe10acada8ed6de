// Stand-in for the IDE platform's SDK editor: changes are made on it and written to the SDK by commitChanges.
package com.intellij.openapi.projectRoots;

public interface SdkModificator {
  SdkAdditionalData getSdkAdditionalData();

  void setSdkAdditionalData(SdkAdditionalData data);

  void commitChanges();
}
