// Stand-in for the IDE platform's VCS helpers. This host has no version control configured, so there is nothing to
// add files to and no question to ask.
package com.intellij.vcsUtil;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public final class VcsFileUtil {
  private VcsFileUtil() {
  }

  public static void addFilesToVcsWithConfirmation(Project project, VirtualFile... files) {
  }
}
