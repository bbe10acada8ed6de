// Stand-in for the IDE platform's image helpers: an image for a graphics configuration (a plain buffered image without one).
package com.intellij.util.ui;

import java.awt.GraphicsConfiguration;
import java.awt.image.BufferedImage;

public final class ImageUtil {
  private ImageUtil() {
  }

  public static BufferedImage createImage(GraphicsConfiguration configuration, int width, int height, int type) {
    return new BufferedImage(width, height, type);
  }
}
