// Stand-in for the IDE platform's split-mode client drop target of a project view: a drop of an object onto a tree path
// becomes a source and a target node; applicable drops are executed, and their actions go to the backend through the pane.
package com.jetbrains.rdclient.projectView

import com.jetbrains.rd.ide.model.RdDndAction
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rd.ide.model.RdDndTargetType
import com.jetbrains.rd.util.reactive.ISignal
import javax.swing.tree.TreePath

/** A client project view pane whose backend runs drops. */
interface ClientProjectViewPane {
  val dndActions: ISignal<RdDndAction>
}

abstract class DnDClientTarget<S : Any, T : Any>(private val pane: ClientProjectViewPane) {
  abstract fun getSource(obj: Any): S?

  abstract fun getTarget(path: TreePath): T?

  abstract fun isApplicableFor(source: S, target: T, orderType: RdDndOrderType, actionType: RdDndActionType): Boolean

  abstract fun getTargetOrderType(target: T): RdDndTargetType

  abstract fun execute(source: S, target: T, orderType: RdDndOrderType, actionType: RdDndActionType)

  /** A drop of [obj] onto [path]; false if it is not accepted. Inside is the only order a Default target takes. */
  fun drop(obj: Any, path: TreePath, orderType: RdDndOrderType, actionType: RdDndActionType): Boolean {
    val source = getSource(obj) ?: return false
    val target = getTarget(path) ?: return false
    val order = if (getTargetOrderType(target) == RdDndTargetType.Default) RdDndOrderType.Inside else orderType
    if (!isApplicableFor(source, target, order, actionType)) return false
    execute(source, target, order, actionType)
    return true
  }

  protected fun scheduleRunDndActionOnBackend(action: RdDndAction, pane: ClientProjectViewPane) {
    pane.dndActions.fire(action)
  }
}
