// Stand-in for the IDE platform's graphics environment of a remote-development host: the screen configuration that holds a
// rectangle, from the local graphics environment (none when headless).
package com.intellij.platform.impl.toolkit;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

public class IdeGraphicsEnvironment {
  private static final IdeGraphicsEnvironment ourInstance = new IdeGraphicsEnvironment();

  public static IdeGraphicsEnvironment getInstance() {
    return ourInstance;
  }

  public GraphicsConfiguration findGraphicsConfigurationFor(Rectangle bounds) {
    if (GraphicsEnvironment.isHeadless()) return null;
    GraphicsConfiguration best = null;
    for (GraphicsDevice device : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
      GraphicsConfiguration configuration = device.getDefaultConfiguration();
      if (configuration.getBounds().intersects(bounds)) return configuration;
      if (best == null) best = configuration;
    }
    return best;
  }
}
