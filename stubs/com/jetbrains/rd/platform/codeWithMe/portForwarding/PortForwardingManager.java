// Stand-in for the IDE platform's port-forwarding manager: the forwarded ports, by label or all.
package com.jetbrains.rd.platform.codeWithMe.portForwarding;

import java.util.List;

public interface PortForwardingManager {
  boolean removePort(ForwardedPort port);

  List<ForwardedPort> getPorts(String label);

  List<ForwardedPort> getPorts();
}
