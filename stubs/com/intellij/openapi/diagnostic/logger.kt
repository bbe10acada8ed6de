// Stand-in for the IDE platform's Kotlin logger accessor.
package com.intellij.openapi.diagnostic

inline fun <reified T : Any> logger(): Logger = Logger.getInstance(T::class.java)

inline fun <reified T : Any> T.thisLogger(): Logger = Logger.getInstance(T::class.java)

/** Logs the lazily built message at trace level. */
inline fun Logger.trace(message: () -> String) {
  if (isTraceEnabled) trace(message())
}

/** Logs the lazily built message at debug level. */
inline fun Logger.debug(message: () -> String) {
  if (isDebugEnabled) debug(message())
}

/** The value, or null after logging the failure as an error. */
fun <T> Result<T>.getOrLogException(logger: Logger): T? = onFailure { logger.error(it.message ?: it.toString(), it) }.getOrNull()
