// Stand-in for the generated protocol model of an icon sent to a client (com.jetbrains.rd.ide.model).
package com.jetbrains.rd.ide.model

data class IconModel(val id: String, val width: Int, val height: Int)
