// Stand-in for the IDE platform's split-mode endpoint of a remote peer (com.intellij.platform.split.connection.impl.remote):
// what the peer told about itself.
package com.intellij.platform.split.connection.impl.remote

import com.intellij.platform.split.connection.impl.TransportEndpoint
import com.intellij.platform.split.connection.impl.transport.target.ConnectionTarget

class RemoteTransportEndpoint(target: ConnectionTarget?, val remoteInfo: RemoteInfo?) : TransportEndpoint(target)

class RemoteInfo(val payload: Any?)
