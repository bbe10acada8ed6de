// Stand-in for the IDE platform's serializable project id (com.intellij.platform.project): the id a project is known by on
// both sides of split mode.
package com.intellij.platform.project

import com.intellij.openapi.project.Project
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicInteger

data class ProjectId(val serializedValue: String)

private val ids = WeakHashMap<Project, ProjectId>()
private val counter = AtomicInteger()

/** The project's id, given on first use. */
fun Project.projectId(): ProjectId = synchronized(ids) { ids.getOrPut(this) { ProjectId("project-${counter.incrementAndGet()}") } }
