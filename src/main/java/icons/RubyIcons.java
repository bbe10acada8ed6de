package icons;

import java.awt.image.BufferedImage;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Icons of the Ruby plug-in. Placeholders: blank icons of the usual size.
 */
public final class RubyIcons {
  private RubyIcons() {
  }

  private static Icon blank() {
    return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
  }

  public static final class Rails {
    public static final Icon Rails = blank();
  }
}
