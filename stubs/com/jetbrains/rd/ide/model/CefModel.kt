// Stand-in for the generated protocol model of browser queries (com.jetbrains.rd.ide.model): a page query the frontend's
// browser sends to the backend, and the backend's answer.
package com.jetbrains.rd.ide.model

data class RdCefFrame(val identifier: String, val name: String?, val url: String?, val isMain: Boolean)

data class RdCefQuery(val frame: RdCefFrame, val queryId: Long, val request: String, val persistent: Boolean)

abstract class RdCefQueryResponse

data class RdCefQuerySuccess(val response: String?) : RdCefQueryResponse()

data class RdCefQueryFailure(val errorCode: Int, val errorMessage: String?) : RdCefQueryResponse()

data class RdCefHeader(val name: String, val value: String)

/** A resource request of the frontend's browser, as sent to the backend. */
data class RdCefRequest(val url: String, val method: String, val headers: List<RdCefHeader>, val postData: ByteArray?)

data class RdCefResourceRequest(val request: RdCefRequest, val frame: RdCefFrame?)

/** The backend's answer to a resource request; the body is fetched chunk by chunk (the call's argument is the chunk size). */
class RdCefResponse(
  val status: Int,
  val errorCode: Int,
  val statusText: String,
  val mimeType: String,
  val headers: List<RdCefHeader>,
  val length: Int,
  val redirectUrl: String?,
) {
  val nextDataChunk = com.jetbrains.rd.framework.impl.RdCall<Int, ByteArray>()

  override fun toString() = "RdCefResponse(status=$status, errorCode=$errorCode, mimeType=$mimeType, length=$length)"
}

/** A browser of the frontend whose resources the backend serves. */
class RdCefBrowser {
  val resourceRequest = com.jetbrains.rd.framework.impl.RdCall<RdCefResourceRequest, RdCefResponse>()
}
