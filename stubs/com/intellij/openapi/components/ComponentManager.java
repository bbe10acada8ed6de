// Stand-in for the IDE platform's component manager (application or project): hands out its services.
package com.intellij.openapi.components;

import com.intellij.util.messages.MessageBus;

public interface ComponentManager {
  /** The service of that class, or null if none is registered and the class is no light service. */
  <T> T getService(Class<T> serviceClass);

  default MessageBus getMessageBus() {
    return MessageBus.of(this);
  }
}
