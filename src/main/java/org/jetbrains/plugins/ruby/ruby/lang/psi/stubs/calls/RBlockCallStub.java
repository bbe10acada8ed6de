/*
 * Stub for a block call element, kept as a namespace stub that also carries doc symbols. It
 * exposes non-null call data, a command name and optional receiver text.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.calls;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RBlockCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypeBase;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.RDocSymbolsStub;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.RStubNamespaceElement;

public interface RBlockCallStub extends RStubNamespaceElement<RBlockCall>, RDocSymbolsStub {

    @NotNull
    RubyCallTypeBase.Data<?> getCallData();

    /**
     * Unlike the receiver and call data, this carries no nullness annotation.
     */
    String getCommandName();

    @Nullable
    String getReferenceReceiver();

}
