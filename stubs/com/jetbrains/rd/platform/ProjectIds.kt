// Stand-in for the platform's protocol ids of projects (com.jetbrains.rd.platform): the id a project is known by to clients.
package com.jetbrains.rd.platform

import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.RdProjectId
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicInteger

private val ids = WeakHashMap<Project, RdProjectId>()
private val counter = AtomicInteger()

/** The project's id, given on first use. */
fun Project.getOrCreateRdProjectId(): RdProjectId = synchronized(ids) { ids.getOrPut(this) { RdProjectId("project-${counter.incrementAndGet()}") } }

/** The project's id, or null if it has none yet. */
val Project.rdProjectId: RdProjectId? get() = synchronized(ids) { ids[this] }

/** The open project of that id, or null if none has it. */
fun RdProjectId.toProject(): Project? = synchronized(ids) { ids.entries.firstOrNull { it.value == this }?.key }
