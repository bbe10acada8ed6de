// Stand-in for the IDE platform's kind of one client session.
package com.intellij.openapi.client;

public enum ClientType {
  LOCAL, CONTROLLER, GUEST
}
