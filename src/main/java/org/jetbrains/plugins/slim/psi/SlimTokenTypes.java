/*
 * Declares the Slim lexer's token types as constants, all tagged with SlimLanguage.INSTANCE.
 * Interface fields are implicitly public static final, so each type is created once and shared.
 * Because SlimParser.containerType returns null for the Slim language, every token declared here
 * is advanced over one at a time and stays flat under the file node.
 */
package org.jetbrains.plugins.slim.psi;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.plugins.slim.SlimLanguage;

/** Token types of the Slim lexer. */
public interface SlimTokenTypes {
  /**
   * Element types are compared by identity, so the lexer must emit these exact instances; a new
   * IElementType with the same debug name would be a different type.
   */
  IElementType WHITESPACE = new IElementType("WHITESPACE", SlimLanguage.INSTANCE);
  IElementType BAD_CHARACTER = new IElementType("BAD_CHARACTER", SlimLanguage.INSTANCE);

  /**
   * Doctype tokens: a keyword token, then a separate token for its value.
   */
  IElementType DOCTYPE_KWD = new IElementType("DOCTYPE_KWD", SlimLanguage.INSTANCE);
  IElementType DOCTYPE = new IElementType("DOCTYPE", SlimLanguage.INSTANCE);

  /**
   * Tag line tokens: a tag name, id and class parts each with a start marker, and braced
   * attributes built from a name, EQUALS and a string literal.
   */
  IElementType TAG = new IElementType("TAG", SlimLanguage.INSTANCE);
  IElementType ID_START = new IElementType("ID_START", SlimLanguage.INSTANCE);
  IElementType ID = new IElementType("ID", SlimLanguage.INSTANCE);
  IElementType CLASS_START = new IElementType("CLASS_START", SlimLanguage.INSTANCE);
  IElementType CLASS = new IElementType("CLASS", SlimLanguage.INSTANCE);
  IElementType OPEN_BRACE = new IElementType("OPEN_BRACE", SlimLanguage.INSTANCE);
  IElementType CLOSE_BRACE = new IElementType("CLOSE_BRACE", SlimLanguage.INSTANCE);
  IElementType ATTR_NAME = new IElementType("ATTR_NAME", SlimLanguage.INSTANCE);
  IElementType EQUALS = new IElementType("EQUALS", SlimLanguage.INSTANCE);
  IElementType STRING_LITERAL = new IElementType("STRING_LITERAL", SlimLanguage.INSTANCE);

  /**
   * Interpolation has escaped and unescaped forms, each with its own start and end token, so the
   * two forms can be told apart.
   */
  IElementType STATIC_CONTENT_START = new IElementType("STATIC_CONTENT_START", SlimLanguage.INSTANCE);
  IElementType STATIC_CONTENT = new IElementType("STATIC_CONTENT", SlimLanguage.INSTANCE);
  IElementType INTERPOLATION_START = new IElementType("INTERPOLATION_START", SlimLanguage.INSTANCE);
  IElementType INTERPOLATION_END = new IElementType("INTERPOLATION_END", SlimLanguage.INSTANCE);
  IElementType UNESCAPED_INTERPOLATION_START = new IElementType("UNESCAPED_INTERPOLATION_START", SlimLanguage.INSTANCE);
  IElementType UNESCAPED_INTERPOLATION_END = new IElementType("UNESCAPED_INTERPOLATION_END", SlimLanguage.INSTANCE);

  /**
   * RUBY_CODE is a Slim token like the call markers before it, so SlimParser leaves runs of it
   * flat rather than grouping them.
   */
  IElementType CONTROL_CODE_START = new IElementType("CONTROL_CODE_START", SlimLanguage.INSTANCE);
  IElementType ESCAPED_CALL = new IElementType("ESCAPED_CALL", SlimLanguage.INSTANCE);
  IElementType UNESCAPED_CALL = new IElementType("UNESCAPED_CALL", SlimLanguage.INSTANCE);
  IElementType RUBY_CODE = new IElementType("RUBY_CODE", SlimLanguage.INSTANCE);

  IElementType CODE_COMMENT = new IElementType("CODE_COMMENT", SlimLanguage.INSTANCE);
  IElementType HTML_COMMENT = new IElementType("HTML_COMMENT", SlimLanguage.INSTANCE);
  IElementType CONDITIONAL_COMMENT = new IElementType("CONDITIONAL_COMMENT", SlimLanguage.INSTANCE);

  /**
   * COFFEE_CODE through STYLUS_CODE also carry the Slim language, not the language their names
   * suggest, so SlimParser never wraps them in a container element; only tokens whose
   * getLanguage() returns another language are grouped.
   */
  IElementType FILTER = new IElementType("FILTER", SlimLanguage.INSTANCE);
  IElementType FILTER_CONTENT = new IElementType("FILTER_CONTENT", SlimLanguage.INSTANCE);
  IElementType COFFEE_CODE = new IElementType("COFFEE_CODE", SlimLanguage.INSTANCE);
  IElementType JAVASCRIPT_CODE = new IElementType("JAVASCRIPT_CODE", SlimLanguage.INSTANCE);
  IElementType CSS_CODE = new IElementType("CSS_CODE", SlimLanguage.INSTANCE);
  IElementType SASS_CODE = new IElementType("SASS_CODE", SlimLanguage.INSTANCE);
  IElementType SCSS_CODE = new IElementType("SCSS_CODE", SlimLanguage.INSTANCE);
  IElementType LESS_CODE = new IElementType("LESS_CODE", SlimLanguage.INSTANCE);
  IElementType STYLUS_CODE = new IElementType("STYLUS_CODE", SlimLanguage.INSTANCE);
}
