package com.intellij.ide.rpc;

/** What a remote send returns; the response method is invoked on it. */
public interface RemoteResult {
}
