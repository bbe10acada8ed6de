/*
 * Registers the Slim page in the IDE code style settings by building a configurable whose panel
 * edits the settings and deriving its title and id from the Slim language.
 */
package org.jetbrains.plugins.slim.settings;

import com.intellij.application.options.CodeStyleAbstractConfigurable;
import com.intellij.application.options.CodeStyleAbstractPanel;
import com.intellij.openapi.options.Configurable;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.slim.SlimLanguage;

/**
 * Entry point of the code style settings machinery
 */
public final class SlimCodeStyleSettingsProvider extends CodeStyleSettingsProvider {
  @Override
  public @NotNull Configurable createSettingsPage(@NotNull CodeStyleSettings settings, @NotNull CodeStyleSettings originalSettings) {
    // The page title comes from the same language display name that getConfigurableDisplayName
    // returns, so the two stay in step.
    return new CodeStyleAbstractConfigurable(settings, originalSettings, SlimLanguage.INSTANCE.getDisplayName()) {
      @Override
      protected @NotNull CodeStyleAbstractPanel createPanel(final @NotNull CodeStyleSettings settings) {
        // The panel gets both the configurable's current settings and the settings passed into
        // createPanel.
        return new SlimCodeStylePanel(getCurrentSettings(), settings);
      }

      @Override
      public String getHelpTopic() {
        return "reference.settingsdialog.codestyle.slim";
      }
    };
  }

  @Override
  public String getConfigurableDisplayName() {
    return SlimLanguage.INSTANCE.getDisplayName();
  }

  @Override
  public @NotNull String getConfigurableId() {
    // The id is derived from the language object rather than written by hand.
    return CodeStyleSettings.generateConfigurableIdByLanguage(SlimLanguage.INSTANCE);
  }
}
