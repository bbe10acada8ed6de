// Stand-in for the IDE platform's search scope: the part of the project and libraries a search looks in.
package com.intellij.psi.search;

public abstract class SearchScope {
}
