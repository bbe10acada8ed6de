package org.jetbrains.plugins.ruby.ruby.lang.psi;

import com.intellij.psi.PsiElement;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallType;

/**
 * A Ruby element that may be a call: a method call, or a name that may turn out to be one.
 */
public interface RPossibleCall extends RPsiElement {
  @NotNull
  RubyCallType<?> getCallType();

  @NotNull
  List<RPsiElement> getArguments();

  @Nullable
  PsiElement getReceiver();
}
