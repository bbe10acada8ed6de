// Stand-in for the rd protocol model's action call strategy kinds.
package com.jetbrains.rd.ide.model

enum class ActionCallStrategyKind { FrontendFirst, BackendFirst, FrontendOnly, BackendOnly }
