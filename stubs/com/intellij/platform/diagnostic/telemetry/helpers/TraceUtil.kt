// Stand-in for the IDE platform's telemetry helpers: runs an operation inside a span.
package com.intellij.platform.diagnostic.telemetry.helpers

import com.intellij.platform.diagnostic.telemetry.Span
import com.intellij.platform.diagnostic.telemetry.SpanBuilder

inline fun <T> SpanBuilder.use(operation: (Span) -> T): T {
  val span = startSpan()
  try {
    return operation(span)
  }
  finally {
    span.end()
  }
}
