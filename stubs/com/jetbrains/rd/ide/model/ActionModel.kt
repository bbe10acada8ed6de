// Stand-in for the generated protocol model of actions (com.jetbrains.rd.ide.model): actions, their presentations and group children
// as the backend sends them to a client.
package com.jetbrains.rd.ide.model

data class ActionPresentationModel(val text: String?, val visible: Boolean, val enabled: Boolean)

data class ActionModel(val id: String, val isGroup: Boolean)

data class ActionIdAndPresentationModel(val id: String, val presentation: ActionPresentationModel)

data class GroupIdAndChildrenModel(val id: String, val children: List<ActionModel>)
