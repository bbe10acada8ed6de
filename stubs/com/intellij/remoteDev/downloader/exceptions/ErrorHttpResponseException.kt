// Stand-in for the IDE platform's remote-development HTTP error: a response with an error status code.
package com.intellij.remoteDev.downloader.exceptions

import java.io.IOException

class ErrorHttpResponseException(val responseCode: Int, val presentableMessage: String) : IOException(presentableMessage)
