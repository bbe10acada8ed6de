// Stand-in for the IDE platform's split-mode transport kinds (com.intellij.platform.split.connection).
package com.intellij.platform.split.connection

enum class TransportType { Direct, Relay, Tunnel }
