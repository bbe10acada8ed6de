// Stand-in for the IDE platform's port-forwarding suggestion: a host port the IDE proposes to forward.
package com.jetbrains.rd.platform.codeWithMe.portForwarding;

public interface Suggestion {
  int getSuggestedHostPort();
}
