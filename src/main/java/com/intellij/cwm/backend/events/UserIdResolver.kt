package com.intellij.cwm.backend.events

import com.jetbrains.codeWithMe.users.GuestUserInfo

/** The moniker a guest is reported to the lobby server under. */
object UserIdResolver {
  fun resolveId(userInfo: GuestUserInfo): String = userInfo.name
}
