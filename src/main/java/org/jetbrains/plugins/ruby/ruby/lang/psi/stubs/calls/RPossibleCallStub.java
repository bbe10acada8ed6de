/*
 * Generic stub contract for any element that may be a call, typed by that element class, with
 * non-null call data and a non-null command string.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.calls;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPossibleCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypeBase;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.RStubElement;

public interface RPossibleCallStub<T extends RPossibleCall> extends RStubElement<T> {

    @NotNull
    RubyCallTypeBase.Data<?> getCallData();

    @NotNull
    String getCommand();

}
