// Stand-in for the IDE platform's project manager: the projects the host has open.
package com.intellij.openapi.project;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Service
public final class ProjectManager {
  private final List<Project> myOpenProjects = new CopyOnWriteArrayList<>();

  public static ProjectManager getInstance() {
    return ApplicationManager.getApplication().getService(ProjectManager.class);
  }

  private Project myDefaultProject;

  /** The project holding default settings; the host sets it. */
  public Project getDefaultProject() {
    return myDefaultProject;
  }

  public void setDefaultProject(Project project) {
    myDefaultProject = project;
  }

  public Project[] getOpenProjects() {
    return myOpenProjects.toArray(new Project[0]);
  }

  /** The host opens a project. */
  public void openProject(Project project) {
    myOpenProjects.add(project);
  }

  public void closeProject(Project project) {
    myOpenProjects.remove(project);
  }
}
