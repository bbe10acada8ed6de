// Stand-in for the rd platform's project lifetime (com.jetbrains.rd.platform.util): a lifetime that ends when the project is disposed.
package com.jetbrains.rd.platform.util

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.util.WeakHashMap

private val projectLifetimes = WeakHashMap<Project, LifetimeDefinition>()

fun Project.getLifetime(): Lifetime = synchronized(projectLifetimes) {
  projectLifetimes.getOrPut(this) {
    LifetimeDefinition().also { definition ->
      if (this is Disposable) Disposer.register(this, Disposable { definition.terminate() })
    }
  }
}
