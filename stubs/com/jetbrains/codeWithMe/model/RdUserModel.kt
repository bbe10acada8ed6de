// Stand-in for the generated protocol model (com.jetbrains.codeWithMe.model): a user of a collaboration session and its id.
package com.jetbrains.codeWithMe.model

data class RdUserId(val clientIdValue: String)

data class RdUserModel(val userId: RdUserId, val name: String, val colorBucket: Int)
