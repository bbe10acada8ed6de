package com.intellij.ide.rpc;

/** An endpoint that forwards a call, named by its remote id, to the other side. */
public interface RemoteEndpoint {
  void invokeRemote(long remoteID);
}
