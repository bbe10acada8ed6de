package com.jetbrains.codeWithMe.security

/** A licence key, as its text after the key prefix. */
class LicenseKey(val key: String)
