/*
 * Handles drops onto the thin client project view tree. It turns the dragged object into either
 * project view items or local files, and it turns the tree node under the cursor into the drop
 * target. It then schedules a matching drag-and-drop action to run on the backend. Internal items
 * are sent as their ids. Native drops are accepted only when they advertise a file list, and that
 * list is read and converted to addresses when the drop executes.
 */
package com.jetbrains.thinclient.projectView.dnd

import com.intellij.ide.dnd.DnDNativeTarget
import com.jetbrains.codeWithMe.model.DndFileFromClientFsToBackend
import com.jetbrains.codeWithMe.model.DndItemsInsideSelf
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rd.ide.model.RdDndTargetType
import com.jetbrains.rdclient.projectView.DnDClientTarget
import com.jetbrains.rdserver.clipboard.toRemoteFileAddress
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPane
import com.jetbrains.thinclient.projectView.dnd.ThinClientDndAttachedObject.LocalFiles
import com.jetbrains.thinclient.projectView.dnd.ThinClientDndAttachedObject.ProjectViewItems
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.UnsupportedFlavorException
import java.io.File
import java.io.IOException
import javax.swing.tree.TreePath

internal class ThinClientDnDTarget(private val pane: ThinClientProjectViewPane) :
    DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(pane) {

    override fun getSource(obj: Any): ThinClientDndAttachedObject? {
        return extractSupportedSourceOrNull(obj)
    }

    override fun getTarget(path: TreePath): ThinClientProjectViewNode? {
        return path.lastPathComponent as? ThinClientProjectViewNode
    }

    override fun isApplicableFor(
        source: ThinClientDndAttachedObject,
        target: ThinClientProjectViewNode,
        orderType: RdDndOrderType,
        actionType: RdDndActionType
    ): Boolean {
        // Dropping a single item onto itself is not applicable
        return (source as? ProjectViewItems)?.ids?.singleOrNull() != target.id
    }

    override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType {
        // A node without a descriptor, or whose descriptor declares no target type, falls back to
        // Default.
        val descriptor = target.descriptor ?: return RdDndTargetType.Default
        return descriptor.dndTargetType ?: RdDndTargetType.Default
    }

    override fun execute(
        source: ThinClientDndAttachedObject,
        target: ThinClientProjectViewNode,
        orderType: RdDndOrderType,
        actionType: RdDndActionType
    ) {
        // A node without an id cannot be named in a backend action, so the drop ends without
        // sending anything.
        val targetId = target.id ?: return

        when (source) {
            is ProjectViewItems -> {
                val dndAction = DndItemsInsideSelf(source.ids, targetId, actionType, orderType)
                scheduleRunDndActionOnBackend(dndAction, pane)
            }
            is LocalFiles -> {
                // An unadvertised flavor, a read failure, or data that is not a List all yield
                // null, which ends execution silently.
                val fileList = try {
                    source.filesTransferable.takeIf {
                        it.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
                    }?.let { it.getTransferData(DataFlavor.javaFileListFlavor) as? List<*> }
                } catch (ex: UnsupportedFlavorException) {
                    null
                } catch (ex: IOException) {
                    null
                } ?: return

                // Each entry is cast to File, and its absolute path is converted with
                // toRemoteFileAddress; an empty list sends no action.
                val fileAddresses = fileList.map { toRemoteFileAddress((it as File).absolutePath) }
                if (fileAddresses.isEmpty()) return

                val dndAction = DndFileFromClientFsToBackend(fileAddresses, targetId, actionType, orderType)
                scheduleRunDndActionOnBackend(dndAction, pane)
            }
        }
    }

    /**
     * Objects that are already wrapped pass through unchanged, and native events carrying files
     * are wrapped as LocalFiles; anything else returns null and is not handled.
     */
    private fun extractSupportedSourceOrNull(obj: Any): ThinClientDndAttachedObject? {
        if (obj is ThinClientDndAttachedObject) {
            return obj
        }

        if (obj !is DnDNativeTarget.EventInfo) {
            return null
        }

        // Only process files from the local filesystem.
        if (!obj.isFileFromLocalFileSystem) {
            return null
        }

        return LocalFiles(obj.transferable)
    }

    /**
     * This only checks that the flavor is advertised; the data itself is read later, in execute.
     */
    private val DnDNativeTarget.EventInfo.isFileFromLocalFileSystem: Boolean
        get() = transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
}
