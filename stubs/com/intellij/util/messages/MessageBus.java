// Stand-in for the IDE platform's message bus: listeners subscribe to a topic through a connection; a topic's
// publisher calls every listener subscribed at that moment, on the calling thread.
package com.intellij.util.messages;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MessageBus {
  private static final Map<Object, MessageBus> ourBuses = Collections.synchronizedMap(new WeakHashMap<>());

  private final Map<Topic<?>, List<Object>> myListeners = new ConcurrentHashMap<>();

  /** The bus of a component manager (application, project, session). */
  public static MessageBus of(Object owner) {
    return ourBuses.computeIfAbsent(owner, o -> new MessageBus());
  }

  public MessageBusConnection connect() {
    return new MessageBusConnection(this);
  }

  /** A connection that is disconnected when [parentDisposable] is disposed. */
  public MessageBusConnection connect(com.intellij.openapi.Disposable parentDisposable) {
    MessageBusConnection connection = new MessageBusConnection(this);
    com.intellij.openapi.util.Disposer.register(parentDisposable, connection::disconnect);
    return connection;
  }

  public <L> L syncPublisher(Topic<L> topic) {
    Class<L> listenerClass = topic.getListenerClass();
    Object publisher = Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class<?>[]{listenerClass}, (proxy, method, args) -> {
      if (method.getDeclaringClass() == Object.class) {
        return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode")
                                                                       ? System.identityHashCode(proxy) : "publisher of " + topic;
      }
      for (Object listener : myListeners.getOrDefault(topic, List.of())) {
        try {
          method.invoke(listener, args);
        }
        catch (InvocationTargetException e) {
          throw e.getCause();
        }
      }
      return null;
    });
    return listenerClass.cast(publisher);
  }

  <L> void add(Topic<L> topic, L handler) {
    myListeners.computeIfAbsent(topic, t -> new CopyOnWriteArrayList<>()).add(handler);
  }

  void remove(Topic<?> topic, Object handler) {
    List<Object> listeners = myListeners.get(topic);
    if (listeners != null) listeners.remove(handler);
  }
}
