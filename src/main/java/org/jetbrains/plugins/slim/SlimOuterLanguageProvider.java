package org.jetbrains.plugins.slim;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;

import java.util.List;

/**
 * Extension through which the language that hosts Slim code (Ruby) gives the file node type and the element types
 * that hold its code inside a Slim file.
 */
public interface SlimOuterLanguageProvider {
  ExtensionPointName<SlimOuterLanguageProvider> EP_NAME = ExtensionPointName.create("org.jetbrains.plugins.slim.outerLanguageProvider");

  static List<SlimOuterLanguageProvider> getProviders() {
    return EP_NAME.getExtensionList();
  }

  List<IElementType> getContainerElementTypes();

  IFileElementType getFileElementType();
}
