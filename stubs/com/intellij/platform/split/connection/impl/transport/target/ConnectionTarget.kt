// Stand-in for the IDE platform's split-mode connection target (com.intellij.platform.split.connection.impl.transport.target):
// where a connection goes, and over which transport.
package com.intellij.platform.split.connection.impl.transport.target

import com.intellij.platform.split.connection.TransportType

class ConnectionTarget(val transportType: TransportType)
