package org.jetbrains.plugins.ruby.ruby.lang.psi.iterators;

import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;

/**
 * A call together with the block passed to it.
 */
public interface RBlockCall extends RCall {
}
