package com.jetbrains.thinclient.projectView.nodes

import com.jetbrains.rd.ide.model.RdProjectViewNodeDescriptor
import javax.swing.tree.DefaultMutableTreeNode

/** A node of the thin client's project view tree: the backend node's id and descriptor. */
internal class ThinClientProjectViewNode(val id: Int?, val descriptor: RdProjectViewNodeDescriptor?) : DefaultMutableTreeNode(descriptor?.name)
