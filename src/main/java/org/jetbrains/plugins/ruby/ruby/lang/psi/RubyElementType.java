/*
 * Defines the element type for Ruby tokens and tree nodes, bound to the language found under the
 * "ruby" id when the type is built. An optional real text lets a type report source text that
 * differs from its debug name.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi;

import com.intellij.lang.Language;
import com.intellij.psi.tree.IElementType;

import java.util.Objects;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RubyElementType extends IElementType {
  public static final String RUBY_LANGUAGE_ID = "ruby";

  @Nullable
  protected String myRealText;

  public RubyElementType(@NonNls @NotNull String debugName) {
    this(debugName, null);
  }

  public RubyElementType(@NonNls @NotNull String debugName, @Nullable String realText) {
    // If no language with id "ruby" is registered yet, construction fails here with a
    // NullPointerException, as happens for static token fields created too early.
    super(debugName, Objects.requireNonNull(Language.findLanguageByID(RUBY_LANGUAGE_ID),
                                            "Ruby language was not registered at the moment of element type creation. " +
                                            "Most likely it is a static token types instantiation. " +
                                            "Ideally we don't want token types to be instantiated on <clinit> phase."));
    myRealText = realText;
  }

  public String getRealText() {
    // With no real text, falls back to toString(), which for IElementType yields the debug name.
    return myRealText != null ? myRealText : toString();
  }
}
