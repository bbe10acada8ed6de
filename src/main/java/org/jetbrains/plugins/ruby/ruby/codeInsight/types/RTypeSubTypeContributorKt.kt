/*
 * Declares the extension point that RTypeSubTypeContributor.all() reads; JvmName fixes the Java
 * facade class name.
 */
@file:JvmName("RTypeSubTypeContributorKt")

package org.jetbrains.plugins.ruby.ruby.codeInsight.types

import com.intellij.openapi.extensions.ExtensionPointName

@JvmField
internal val EP_NAME = ExtensionPointName.create<RTypeSubTypeContributor>("org.jetbrains.plugins.ruby.rTypeSubtypeContributor")
