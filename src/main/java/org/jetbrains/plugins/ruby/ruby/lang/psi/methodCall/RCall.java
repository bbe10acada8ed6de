package org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall;

import org.jetbrains.plugins.ruby.ruby.lang.psi.RPossibleCall;

/**
 * A Ruby method call.
 */
public interface RCall extends RPossibleCall {
}
