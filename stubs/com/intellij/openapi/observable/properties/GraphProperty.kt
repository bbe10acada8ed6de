// Stand-in for the IDE platform's property of a property graph.
package com.intellij.openapi.observable.properties

interface GraphProperty<T> : ObservableMutableProperty<T>
