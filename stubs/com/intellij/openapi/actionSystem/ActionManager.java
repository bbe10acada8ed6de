// Stand-in for the IDE platform's action manager: the registered actions under their ids.
package com.intellij.openapi.actionSystem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ActionManager {
  private static final ActionManager ourInstance = new ActionManager();
  private final Map<String, AnAction> myActions = new ConcurrentHashMap<>();
  private final Map<AnAction, String> myIds = new ConcurrentHashMap<>();

  public static ActionManager getInstance() {
    return ourInstance;
  }

  public void registerAction(String id, AnAction action) {
    myActions.put(id, action);
    myIds.put(action, id);
  }

  public AnAction getAction(String id) {
    return myActions.get(id);
  }

  /** The id the action is registered under, or null for an action that is not registered. */
  public String getId(AnAction action) {
    return myIds.get(action);
  }
}
