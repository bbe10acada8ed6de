// Stand-in for the IDE platform's remote-development action behaviour: where an action is updated and performed.
package com.intellij.openapi.actionSystem.remoting

enum class ActionRemoteBehavior { FrontendOnly, BackendOnly, FrontendThenBackend, Duplicated }

/** An action that tells where it runs. */
interface ActionRemoteBehaviorSpecification {
  val behavior: ActionRemoteBehavior?
}

/** An action that the frontend merges with its own by this id. */
interface ActionWithMergeId {
  fun getMergeId(): String
}
