package org.jetbrains.plugins.ruby.ruby.lang.psi.stubs;

/**
 * A stub that keeps the documentation symbols of its element.
 */
public interface RDocSymbolsStub {
}
