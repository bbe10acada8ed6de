// Stand-in for the rd library's pretty printer entry point (com.jetbrains.rd.util.string).
package com.jetbrains.rd.util.string

fun Any?.printToString(): String = toString()
