// Stand-in for the IDE platform's telemetry: tracers per scope whose spans measure their duration and log it.
package com.intellij.platform.diagnostic.telemetry

import com.intellij.openapi.diagnostic.Logger

class Scope(val name: String)

class Span(val name: String) {
  private val start = System.nanoTime()

  fun end() {
    Logger.getInstance(TelemetryManager::class.java).debug("span $name took ${(System.nanoTime() - start) / 1_000_000} ms")
  }
}

class SpanBuilder(private val name: String) {
  fun startSpan(): Span = Span(name)
}

class Tracer(val scope: Scope) {
  fun spanBuilder(name: String): SpanBuilder = SpanBuilder("${scope.name}.$name")
}

object TelemetryManager {
  fun getTracer(scope: Scope): Tracer = Tracer(scope)
}
