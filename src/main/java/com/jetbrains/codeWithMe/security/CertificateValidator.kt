package com.jetbrains.codeWithMe.security

/** Validates certificate chains against the trusted root certificates (PEM text). */
class CertificateValidator(val trustedRoots: List<ByteArray>)
