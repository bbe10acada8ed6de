// Stand-in for the IDE platform's filter that says on which lines trailing spaces may be stripped.
package com.intellij.openapi.editor;

public interface StripTrailingSpacesFilter {
  boolean isStripSpacesAllowedForLine(int line);
}
