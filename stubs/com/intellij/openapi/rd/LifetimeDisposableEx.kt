// Stand-in for the IDE platform's bridges between rd lifetimes and disposables (com.intellij.openapi.rd).
package com.intellij.openapi.rd

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/** A disposable that is disposed when this lifetime ends. */
fun Lifetime.createNestedDisposable(debugName: String = "lifetimeToDisposable"): Disposable {
  val disposable = Disposer.newDisposable(debugName)
  if (!onTerminationIfAlive { Disposer.dispose(disposable) }) Disposer.dispose(disposable)
  return disposable
}

/** A lifetime that ends when this disposable is disposed (or when it is terminated itself). */
fun Disposable.defineNestedLifetime(): LifetimeDefinition {
  val lifetime = LifetimeDefinition()
  if (Disposer.isDisposed(this)) {
    lifetime.terminate()
  }
  else {
    val terminator = Disposable { lifetime.terminate() }
    Disposer.register(this, terminator)
    lifetime.onTermination { Disposer.dispose(terminator) }
  }
  return lifetime
}
