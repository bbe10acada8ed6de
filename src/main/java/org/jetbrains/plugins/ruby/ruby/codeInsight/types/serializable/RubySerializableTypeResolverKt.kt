/*
 * Declares the class-keyed extension point used to look up RubySerializableTypeResolver
 * implementations.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable

import com.intellij.openapi.util.ClassExtension

internal val EP = ClassExtension<RubySerializableTypeResolver>("org.jetbrains.plugins.ruby.serializableTypeResolver")
