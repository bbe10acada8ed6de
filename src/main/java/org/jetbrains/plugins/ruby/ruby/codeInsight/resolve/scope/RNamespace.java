package org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope;

import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer;

/**
 * A class or module: a container that opens a namespace for constants.
 */
public interface RNamespace extends RContainer {
}
