// Stand-in for the IDE platform's marker of extensions that work while indexes are being built.
package com.intellij.openapi.project;

public interface DumbAware {
}
