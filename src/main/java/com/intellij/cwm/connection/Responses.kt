package com.intellij.cwm.connection

import java.io.IOException

/** The answer of a request that returns nothing. */
object EmptyResponse

/** The lobby server does not know the request's path (an older server). */
class NotFoundException(message: String, cause: Throwable?) : IOException(message, cause)
