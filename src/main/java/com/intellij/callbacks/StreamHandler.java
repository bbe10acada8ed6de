package com.intellij.callbacks;

import com.intellij.core.context.Context;

import com.intellij.core.model.Element2;
import org.jetbrains.annotations.NotNull;

public interface StreamHandler {

    /**
     * Must return an element for every index; never null.
     */
    @NotNull
    Element2 fetch(long index);

    /**
     * Can throw any checked exception, so callers must handle or propagate it.
     */
    void process(int status, int offset, char data, Listener listener, Context context) throws Exception;
}
