/*
 * Rails generator variant for mountable engines. It overrides only the display name and the wizard
 * peer, and it inherits every generation step from RailsProjectGenerator.
 */
package org.jetbrains.plugins.ruby.rails;

import com.intellij.platform.ProjectGeneratorPeer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.RBundle;
import org.jetbrains.plugins.ruby.rails.facet.ui.wizard.RailsWizardSettings;
import org.jetbrains.plugins.ruby.wizard.RailsGeneratorPeer;
import org.jetbrains.plugins.ruby.wizard.RubyWizardSharedSettings;

public final class RailsEngineGenerator extends RailsProjectGenerator {
  @Override
  public @NotNull String getName() {
    return RBundle.message("rails.mountable.engine.project.generator.name");
  }

  @Override
  protected @NotNull ProjectGeneratorPeer<RailsWizardSettings> createPeer(@NotNull RubyWizardSharedSettings sharedSettings) {
    // The MountableEngine project type given to the peer is what separates this wizard from the
    // application one.
    return new RailsGeneratorPeer(sharedSettings, RailsWizardSettings.RailsProjectTypes.MountableEngine);
  }
}
