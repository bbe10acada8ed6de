// Stand-in for the IDE platform's MultiMap.entrySet() (Kotlin side, since Kotlin does not see Map.Entry in the Java stand-in's signatures).
package com.intellij.util.containers

/** Each key with its values, in insertion order. */
fun <K, V> MultiMap<K, V>.entrySet(): Set<Map.Entry<K, Collection<V>>> =
  keySet().associateWithTo(LinkedHashMap()) { get(it) }.entries
