// Stand-in for the IDE platform's data manager: the data context of a component answers the component itself and the
// values its hierarchy holds as client properties under the data ids.
package com.intellij.ide;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys;

import java.awt.Component;
import javax.swing.JComponent;

public class DataManager {
  private static final DataManager ourInstance = new DataManager();

  public static DataManager getInstance() {
    return ourInstance;
  }

  public DataContext getDataContext(Component component) {
    return dataId -> {
      if (PlatformCoreDataKeys.CONTEXT_COMPONENT.getName().equals(dataId)) return component;
      for (Component c = component; c != null; c = c.getParent()) {
        if (c instanceof JComponent jc && jc.getClientProperty(dataId) != null) return jc.getClientProperty(dataId);
      }
      return null;
    };
  }
}
