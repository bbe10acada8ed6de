/*
 * Ruby PSI element whose name can be replaced; setName takes a non-null name and may return null.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.variables;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

public interface RFName extends RPsiElement {

    @Nullable
    PsiElement setName(@NotNull String name);
}
