// Stand-in for the IDE platform's keymap manager: the keymaps by name, with the default one always there; the host
// binds its shortcuts.
package com.intellij.openapi.keymap;

import com.intellij.openapi.actionSystem.Shortcut;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Service
public final class KeymapManager {
  public static final String DEFAULT_IDEA_KEYMAP = "$default";
  private final Map<String, Keymap> myKeymaps = new ConcurrentHashMap<>(Map.of(DEFAULT_IDEA_KEYMAP, new SimpleKeymap(DEFAULT_IDEA_KEYMAP)));

  public static KeymapManager getInstance() {
    return ApplicationManager.getApplication().getService(KeymapManager.class);
  }

  public Keymap getKeymap(String name) {
    return myKeymaps.get(name);
  }

  private static final class SimpleKeymap implements Keymap {
    private final String myName;
    private final Map<String, List<Shortcut>> myShortcuts = new LinkedHashMap<>();

    SimpleKeymap(String name) {
      myName = name;
    }

    @Override
    public String getName() {
      return myName;
    }

    @Override
    public synchronized Shortcut[] getShortcuts(String actionId) {
      return myShortcuts.getOrDefault(actionId, List.of()).toArray(new Shortcut[0]);
    }

    @Override
    public synchronized void addShortcut(String actionId, Shortcut shortcut) {
      List<Shortcut> list = myShortcuts.computeIfAbsent(actionId, k -> new ArrayList<>());
      if (!list.contains(shortcut)) list.add(shortcut);
    }

    @Override
    public synchronized void removeShortcut(String actionId, Shortcut shortcut) {
      List<Shortcut> list = myShortcuts.get(actionId);
      if (list != null) list.remove(shortcut);
    }
  }
}
