package com.intellij.callbacks;

import com.intellij.core.model.Element2;

/**
 * Supplies the StreamHandler that serves the given subscriber element.
 */
public interface HandlerFactory {

    StreamHandler createHandler(Element2 subscriber);
}
