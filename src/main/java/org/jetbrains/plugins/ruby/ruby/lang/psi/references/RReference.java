/*
 * Declares a Ruby expression that may also be a call and is a suppression holder, exposing an
 * optional value, an optional receiver and a constructor-like flag.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.references;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPossibleCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubySuppressionHolder;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RExpression;

public interface RReference extends RPossibleCall, RExpression, RubySuppressionHolder {

    @Nullable
    RPsiElement getValue();

    /**
     * Redeclared as a nullable Ruby PSI element, so callers must handle a missing receiver.
     */
    @Override
    @Nullable
    RPsiElement getReceiver();

    boolean isConstructorLike();
}
