package org.jetbrains.plugins.ruby.wizard;

import com.intellij.platform.ProjectGeneratorPeer;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.rails.facet.ui.wizard.RailsWizardSettings;

/**
 * The settings part of the new Rails project wizard, preset to one kind of Rails project; the SDK comes from the
 * settings all wizard tabs share.
 */
public final class RailsGeneratorPeer implements ProjectGeneratorPeer<RailsWizardSettings> {
  private final @NotNull RubyWizardSharedSettings mySharedSettings;
  private final @NotNull RailsWizardSettings mySettings;
  private JComponent myComponent;

  public RailsGeneratorPeer(@NotNull RubyWizardSharedSettings sharedSettings, @NotNull RailsWizardSettings.RailsProjectTypes projectType) {
    mySharedSettings = sharedSettings;
    mySettings = new RailsWizardSettings(projectType);
  }

  @Override
  public @NotNull JComponent getComponent() {
    if (myComponent == null) {
      myComponent = new JPanel();
      myComponent.add(new JLabel(mySettings.getProjectType().name()));
    }
    return myComponent;
  }

  @Override
  public @NotNull RailsWizardSettings getSettings() {
    mySettings.setProjectSdk(mySharedSettings.getProjectSdk());
    return mySettings;
  }
}
