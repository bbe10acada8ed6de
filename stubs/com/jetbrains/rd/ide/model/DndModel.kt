// Stand-in for the generated protocol model of project-view drag and drop (com.jetbrains.rd.ide.model): the kinds of a
// drop, and the action the client sends to the backend.
package com.jetbrains.rd.ide.model

enum class RdDndActionType { Move, Copy }

enum class RdDndOrderType { Before, Inside, After }

/** Where a node accepts drops: inside only by default, or between its siblings as well. */
enum class RdDndTargetType { Default, Ordered }

/** A drop the backend performs. */
abstract class RdDndAction(val targetId: Int, val actionType: RdDndActionType, val orderType: RdDndOrderType)

/** What the client knows of a project-view node. */
data class RdProjectViewNodeDescriptor(val name: String, val dndTargetType: RdDndTargetType? = null)
