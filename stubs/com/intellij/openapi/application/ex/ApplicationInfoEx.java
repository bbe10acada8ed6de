// Stand-in for the IDE platform's extended build information.
package com.intellij.openapi.application.ex;

import java.time.ZonedDateTime;
import java.util.Calendar;

public abstract class ApplicationInfoEx {
  public abstract ZonedDateTime getBuildTime();

  public abstract Calendar getMajorReleaseBuildDate();

  public abstract boolean isEAP();
}
