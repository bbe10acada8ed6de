// Stand-in for the platform's component-tree helper (com.jetbrains.rd.ui.bindable.views.listControl.utils).
package com.jetbrains.rd.ui.bindable.views.listControl.utils

import java.awt.Component

/** The component, its parent, the parent's parent, ... up to the root. */
fun pathToRoot(component: Component): Sequence<Component> = generateSequence(component) { it.parent }
