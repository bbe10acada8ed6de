// Stand-in for the rd library's lifetime-bound collection helpers (com.jetbrains.rd.util).
package com.jetbrains.rd.util

import com.jetbrains.rd.util.lifetime.Lifetime

/** Adds [value] for the duration of [lifetime]; it must not be in the collection yet. */
fun <T> MutableCollection<T>.addUnique(lifetime: Lifetime, value: T) {
  lifetime.bracketIfAlive({
    require(value !in this) { "Duplicate value: $value" }
    add(value)
  }, { remove(value) })
}

/** Puts [key] for the duration of [lifetime]; the key must not be in the map yet. */
fun <K, V> MutableMap<K, V>.addUnique(lifetime: Lifetime, key: K, value: V) {
  lifetime.bracketIfAlive({
    require(key !in this) { "Duplicate key: $key" }
    put(key, value)
  }, { remove(key) })
}

/** Puts [key] for the duration of [lifetime]. */
fun <K, V> MutableMap<K, V>.put(lifetime: Lifetime, key: K, value: V) {
  lifetime.bracketIfAlive({ put(key, value) }, { remove(key) })
}
