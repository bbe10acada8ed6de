package org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.heredocs;

import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

/**
 * The body of a heredoc: the lines between its opening line and its terminator.
 */
public interface RHeredocValue extends RPsiElement {
}
