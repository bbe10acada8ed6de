// Stand-in for the IDE platform's Kotlin logger accessor.
package com.intellij.openapi.diagnostic

inline fun <reified T : Any> logger(): Logger = Logger.getInstance(T::class.java)
