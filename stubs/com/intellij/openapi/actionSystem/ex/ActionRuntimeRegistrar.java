// Stand-in for the IDE platform's registrar of actions at run time.
package com.intellij.openapi.actionSystem.ex;

public interface ActionRuntimeRegistrar {
}
