/*
 * Declares the text attribute keys for Slim templates, each created under its own external name
 * with a SLIM_ prefix, which colour schemes use to store and look up its colours.
 */
package org.jetbrains.plugins.slim;

import com.intellij.openapi.editor.colors.TextAttributesKey;

/** The colour keys of Slim templates. */
public interface SlimHighlighter {
  /**
   * Each key is created without a fallback key, so nothing here ties it to another key's colours.
   */
  TextAttributesKey TAG = TextAttributesKey.createTextAttributesKey("SLIM_TAG");
  TextAttributesKey CLASS = TextAttributesKey.createTextAttributesKey("SLIM_CLASS");
  TextAttributesKey ID = TextAttributesKey.createTextAttributesKey("SLIM_ID");
  TextAttributesKey COMMENT = TextAttributesKey.createTextAttributesKey("SLIM_COMMENT");
  TextAttributesKey DOCTYPE_KWD = TextAttributesKey.createTextAttributesKey("SLIM_DOCTYPE_KWD");
  TextAttributesKey INTERPOLATION = TextAttributesKey.createTextAttributesKey("SLIM_INTERPOLATION");
  TextAttributesKey STATIC_CONTENT = TextAttributesKey.createTextAttributesKey("SLIM_STATIC_CONTENT");
  TextAttributesKey CALL = TextAttributesKey.createTextAttributesKey("SLIM_CALL");
  TextAttributesKey INJECTED_CODE = TextAttributesKey.createTextAttributesKey("SLIM_INJECTED_CODE");
  TextAttributesKey BAD_CHARACTER = TextAttributesKey.createTextAttributesKey("SLIM_BAD_CHARACTER");
  TextAttributesKey PARENTHS = TextAttributesKey.createTextAttributesKey("SLIM_PARENTHS");
  TextAttributesKey FILTER = TextAttributesKey.createTextAttributesKey("SLIM_FILTER");
  TextAttributesKey FILTER_CONTENT = TextAttributesKey.createTextAttributesKey("SLIM_FILTER_CONTENT");
  /**
   * Renaming an external name such as SLIM_STRING_INTERPOLATED means colours stored under the old
   * name no longer apply.
   */
  TextAttributesKey STRING_INTERPOLATED = TextAttributesKey.createTextAttributesKey("SLIM_STRING_INTERPOLATED");
}
