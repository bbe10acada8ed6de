package org.jetbrains.plugins.ruby.templates;

/**
 * Slated for removal along with the TemplateIntegration methods that take or return it.
 */
@Deprecated(forRemoval = true)
public enum TemplateLang {
  ERB,
  HAML,
  SLIM
}
