// Stand-in for the IDE platform's SDK-type-specific data kept with an SDK.
package com.intellij.openapi.projectRoots;

public interface SdkAdditionalData {
}
