package com.intellij.events;

import com.intellij.core.context.Context;
import com.intellij.core.model.Element2;

public interface Consumer {

    /**
     * Returns nothing, so results can only leave through side effects.
     */
    void accept(Context context, Element2 data);
}
