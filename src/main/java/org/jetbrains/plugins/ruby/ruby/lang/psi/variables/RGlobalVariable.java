/*
 * Global variable element with a non-null name, classed as a back reference or numbered reference
 * from its name and text length.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.variables;

import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubySuppressionHolder;

public interface RGlobalVariable extends RVariable, RubySuppressionHolder {

    @NotNull
    String getName();

    String BACK_REFERENCE_CHARS = "~&`'+";

    /**
     * True only when the text is two characters long and the name's first character appears in the
     * listed set, such as '&'.
     */
    default boolean isBackReference() {
        return getTextLength() == 2 && BACK_REFERENCE_CHARS.indexOf(getName().charAt(0)) != -1;
    }

    default boolean isNthReference() {
        return StringUtil.isNumeric(getName());
    }
}
