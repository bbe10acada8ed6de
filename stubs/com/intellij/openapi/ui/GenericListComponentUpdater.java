// Stand-in for the IDE platform's updater that replaces a popup list's items while it is shown.
package com.intellij.openapi.ui;

import java.util.List;

public interface GenericListComponentUpdater<T> {
  void replaceModel(List<? extends T> data);

  void paintBusy(boolean paintBusy);
}
