package com.intellij.callbacks;

import com.intellij.core.context.Context;

import com.intellij.core.model.Element2;
import org.jetbrains.annotations.Nullable;

public interface Listener {

    /**
     * May return null, so callers must check before use.
     */
    @Nullable
    Element2 getResult();

    void onEvent(Context context, Element2 event);
}
