// Stand-in for the platform's JCEF helpers (com.jetbrains.rd.platform.codeWithMe.cef): the body of a request as one byte array.
package com.jetbrains.rd.platform.codeWithMe.cef

import org.cef.network.CefPostData
import java.io.ByteArrayOutputStream

/** The parts of the body joined in order; null when there is no body. */
fun CefPostData?.asByteArray(): ByteArray? {
  if (this == null) return null
  val out = ByteArrayOutputStream()
  for (element in elements) out.write(element.bytes)
  return out.toByteArray()
}
