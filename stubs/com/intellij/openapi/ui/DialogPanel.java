// Stand-in for the IDE platform's form panel: a JPanel whose fields carry validators; registered validators run on
// validateAll.
package com.intellij.openapi.ui;

import com.intellij.openapi.Disposable;

import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class DialogPanel extends JPanel {
  private final Map<JComponent, List<Supplier<ValidationInfo>>> myValidators = new LinkedHashMap<>();
  private boolean myValidatorsRegistered;

  public DialogPanel(LayoutManager layout) {
    super(layout);
  }

  private final List<Runnable> myApplyCallbacks = new ArrayList<>();

  /** Adds what apply does: a field's value written to its bound property (the form builder calls this). */
  public void addApplyCallback(Runnable callback) {
    myApplyCallbacks.add(callback);
  }

  /** Writes the fields' values to their bound properties. */
  public void apply() {
    for (Runnable callback : myApplyCallbacks) callback.run();
  }

  /** Adds a validator of a field (the form builder calls this). */
  public void addValidator(JComponent component, Supplier<ValidationInfo> validator) {
    myValidators.computeIfAbsent(component, c -> new ArrayList<>()).add(validator);
  }

  /** Puts the validators in force for as long as parentDisposable lives. */
  public void registerValidators(Disposable parentDisposable) {
    myValidatorsRegistered = true;
    com.intellij.openapi.util.Disposer.register(parentDisposable, () -> myValidatorsRegistered = false);
  }

  /** The failures of all registered validators; none before registerValidators. */
  public List<ValidationInfo> validateAll() {
    List<ValidationInfo> result = new ArrayList<>();
    if (!myValidatorsRegistered) return result;
    for (List<Supplier<ValidationInfo>> validators : myValidators.values()) {
      for (Supplier<ValidationInfo> validator : validators) {
        ValidationInfo info = validator.get();
        if (info != null) result.add(info);
      }
    }
    return result;
  }
}
