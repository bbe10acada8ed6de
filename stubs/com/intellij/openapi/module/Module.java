// Stand-in for the IDE platform's module: a part of a project.
package com.intellij.openapi.module;

public interface Module {
}
