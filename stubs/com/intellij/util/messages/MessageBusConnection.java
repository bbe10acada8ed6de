// Stand-in for the IDE platform's message-bus connection: the subscriptions made through it end together.
package com.intellij.util.messages;

import java.util.ArrayList;
import java.util.List;

public final class MessageBusConnection {
  private final MessageBus myBus;
  private final List<Object[]> mySubscriptions = new ArrayList<>();

  MessageBusConnection(MessageBus bus) {
    myBus = bus;
  }

  public synchronized <L> void subscribe(Topic<L> topic, L handler) {
    myBus.add(topic, handler);
    mySubscriptions.add(new Object[]{topic, handler});
  }

  public synchronized void disconnect() {
    for (Object[] subscription : mySubscriptions) {
      myBus.remove((Topic<?>)subscription[0], subscription[1]);
    }
    mySubscriptions.clear();
  }
}
