// Stand-in for the IDE platform's extension that names the token type of a language embedded in templates.
package com.intellij.lexer;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.tree.IElementType;

import java.util.List;

public interface EmbeddedTokenTypesProvider {
  ExtensionPointName<EmbeddedTokenTypesProvider> EXTENSION_POINT_NAME = ExtensionPointName.create("com.intellij.embeddedTokenTypesProvider");

  static List<EmbeddedTokenTypesProvider> getProviders() {
    return EXTENSION_POINT_NAME.getExtensionList();
  }

  String getName();

  IElementType getElementType();
}
