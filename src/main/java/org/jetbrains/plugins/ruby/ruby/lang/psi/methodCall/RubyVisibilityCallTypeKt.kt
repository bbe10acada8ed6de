/*
 * isMethodArg is true only for the exact DEF_MARKER string and false for null.
 */
@file:JvmName("RubyVisibilityCallTypeKt")

package org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall

const val DEF_MARKER = ":::<def>"
fun isMethodArg(arg: String?) = DEF_MARKER == arg
