// Stand-in for the IDE platform's modality state of an event-thread task; this host runs all of them alike.
package com.intellij.openapi.application;

public final class ModalityState {
  private static final ModalityState NON_MODAL = new ModalityState();

  private ModalityState() {
  }

  public static ModalityState nonModal() {
    return NON_MODAL;
  }
}
