/*
 * Registers RubyMine's What's New content provider and keeps the platform base behavior unchanged.
 */
package org.jetbrains.plugins.ruby.whatsNew

import com.intellij.platform.whatsNew.WhatsNewInVisionContentProvider

internal class RubyMineWhatsNewInVisionContentProvider : WhatsNewInVisionContentProvider()
