// Stand-in for the IDE platform's build information read at start: build time from the idea.build.time
// property (ISO date-time, default 2023-07-25T00:00Z), major release date from idea.major.release.date
// (ISO date, default the build's day), early-access state from idea.is.eap.
package com.intellij.openapi.application.impl;

import com.intellij.openapi.application.ex.ApplicationInfoEx;

import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.GregorianCalendar;

public final class ApplicationInfoImpl extends ApplicationInfoEx {
  private static final ApplicationInfoImpl SHADOW = new ApplicationInfoImpl();

  public static ApplicationInfoEx getShadowInstance() {
    return SHADOW;
  }

  @Override
  public ZonedDateTime getBuildTime() {
    return ZonedDateTime.parse(System.getProperty("idea.build.time", "2023-07-25T00:00Z"));
  }

  @Override
  public Calendar getMajorReleaseBuildDate() {
    String date = System.getProperty("idea.major.release.date");
    ZonedDateTime buildTime = getBuildTime();
    ZonedDateTime time = date == null ? buildTime : LocalDate.parse(date).atStartOfDay(buildTime.getZone());
    return GregorianCalendar.from(time);
  }

  @Override
  public boolean isEAP() {
    return Boolean.getBoolean("idea.is.eap");
  }
}
