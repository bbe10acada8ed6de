// Stand-in for the IDE platform's drop target of native (OS) drag and drop: the drop's data comes as a Transferable.
package com.intellij.ide.dnd;

import java.awt.datatransfer.Transferable;

public interface DnDNativeTarget {
  final class EventInfo {
    private final Transferable myTransferable;

    public EventInfo(Transferable transferable) {
      myTransferable = transferable;
    }

    public Transferable getTransferable() {
      return myTransferable;
    }
  }
}
