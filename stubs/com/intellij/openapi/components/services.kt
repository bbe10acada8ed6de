// Stand-in for the IDE platform's Kotlin service accessors: the application's or a component manager's service, which must exist.
package com.intellij.openapi.components

import com.intellij.openapi.application.ApplicationManager

inline fun <reified T : Any> service(): T = ApplicationManager.getApplication().service()

inline fun <reified T : Any> ComponentManager.service(): T =
  getService(T::class.java) ?: throw IllegalStateException("Cannot find service ${T::class.java.name}")

/** The service, awaited (here it is created at once). */
suspend inline fun <reified T : Any> ComponentManager.serviceAsync(): T = service()
