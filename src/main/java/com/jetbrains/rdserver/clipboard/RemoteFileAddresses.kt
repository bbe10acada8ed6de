package com.jetbrains.rdserver.clipboard

import com.jetbrains.codeWithMe.model.RemoteFileAddress

/** The address of a client file for the backend: its path with '/' separators. */
fun toRemoteFileAddress(path: String): RemoteFileAddress = RemoteFileAddress(path.replace('\\', '/'))
