// Stand-in for the IDE platform's factory of status bar widget presentations.
package com.intellij.openapi.wm

import kotlinx.coroutines.CoroutineScope

interface WidgetPresentationFactory {
  fun createPresentation(context: WidgetPresentationDataContext, scope: CoroutineScope): WidgetPresentation
}
