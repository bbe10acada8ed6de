package com.intellij.cwm.license.verification.support

/** The verifier whose instance the licence checks read before each step. */
class LicenseVerifier
