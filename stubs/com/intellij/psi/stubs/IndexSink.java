// Stand-in for the IDE platform's index sink, which receives the index entries of a stub.
package com.intellij.psi.stubs;

public interface IndexSink {
}
