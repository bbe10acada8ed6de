/*
 * Describes a class, module or singleton class definition that holds fields, constants, methods
 * and documentation symbols and serves as a suppression holder. The name, the superclass element
 * and the superclass FQN are each nullable, so callers must handle definitions that lack them.
 * Calls of one kind are visited by handing each to a consumer rather than returned as a
 * collection.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes;

import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.util.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.RNamespace;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubySuppressionHolder;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.names.RName;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.names.RSuperClass;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RConstantHolder;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RDocumentationSymbolsHolder;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RFieldHolder;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RMethodHolder;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallType;

/**
 * This interface is for class, module, singleton class (in class definition)
 *
 *     class Foo
 *     end
 */
public interface RClass
  extends PsiNameIdentifierOwner, RNamespace, RFieldHolder, RConstantHolder, RMethodHolder, RDocumentationSymbolsHolder, RubySuppressionHolder {
  @Nullable
  RName getClassName();

  @Nullable
  RSuperClass getPsiSuperClass();

  @Nullable
  FQN getSuperClassFQN();

  /**
   * callType is a wildcard RubyCallType, so any typed call kind can be requested; the consumer
   * must be non-null.
   */
  void processCallsOfType(RubyCallType<?> callType, @NotNull Consumer<RCall> consumer);
}
