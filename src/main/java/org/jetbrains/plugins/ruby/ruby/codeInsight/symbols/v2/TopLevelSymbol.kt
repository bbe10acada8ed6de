/*
 * Subtype of ScopeSymbol that adds no members and serves as a marker type.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.v2

interface TopLevelSymbol : ScopeSymbol
