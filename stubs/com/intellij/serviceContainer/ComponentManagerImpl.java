// Stand-in for the IDE platform's service container: services registered by the host (as from plug-in descriptors)
// and light services (@Service classes), created on first request with a no-argument constructor or one that takes
// this container, and kept.
package com.intellij.serviceContainer;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.components.Service;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class ComponentManagerImpl implements ComponentManager {
  private final Map<Class<?>, Object> myServices = new HashMap<>();
  private final Map<com.intellij.openapi.util.Key<?>, Object> myUserData = new java.util.concurrent.ConcurrentHashMap<>();

  @SuppressWarnings("unchecked")
  public <T> T getUserData(com.intellij.openapi.util.Key<T> key) {
    return (T)myUserData.get(key);
  }

  public <T> void putUserData(com.intellij.openapi.util.Key<T> key, T value) {
    if (value == null) myUserData.remove(key); else myUserData.put(key, value);
  }

  public synchronized <T> void registerServiceInstance(Class<T> serviceInterface, T instance) {
    myServices.put(serviceInterface, instance);
  }

  @Override
  public synchronized <T> T getService(Class<T> serviceClass) {
    Object service = myServices.get(serviceClass);
    if (service == null && serviceClass.isAnnotationPresent(Service.class)
        && !serviceClass.isInterface() && !Modifier.isAbstract(serviceClass.getModifiers())) {
      service = create(serviceClass);
      myServices.put(serviceClass, service);
    }
    return serviceClass.cast(service);
  }

  /**
   * Only a constructor that takes this container, or one with no arguments, is used here, while
   * the platform can also hand a light service a CoroutineScope in its constructor.
   */
  private Object create(Class<?> serviceClass) {
    try {
      for (Constructor<?> constructor : serviceClass.getDeclaredConstructors()) {
        Class<?>[] types = constructor.getParameterTypes();
        if (types.length == 1 && types[0].isInstance(this)) {
          constructor.setAccessible(true);
          return constructor.newInstance(this);
        }
      }
      Constructor<?> constructor = serviceClass.getDeclaredConstructor();
      constructor.setAccessible(true);
      return constructor.newInstance();
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot create service " + serviceClass.getName(), e);
    }
  }
}
