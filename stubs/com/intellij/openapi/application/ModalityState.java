// Stand-in for the IDE platform's modality state of an event-thread task; this host runs all of them alike.
package com.intellij.openapi.application;

public final class ModalityState {
  private static final ModalityState NON_MODAL = new ModalityState();

  private ModalityState() {
  }

  /** Runs in any modality, even under modal dialogs. */
  public static ModalityState any() {
    return NON_MODAL;
  }

  /** The modality of the current context: no modal dialogs are tracked here, so it is the non-modal one. */
  public static ModalityState current() {
    return NON_MODAL;
  }

  public static ModalityState nonModal() {
    return NON_MODAL;
  }
}
