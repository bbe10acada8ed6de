// Stand-in for the protocol's guest user info (com.jetbrains.codeWithMe.users): a joining guest's name and account subject.
package com.jetbrains.codeWithMe.users

data class GuestUserInfo(val name: String, val subject: String?)
