/*
 * Declares a class with no fields, methods or behavior.
 */
package com.jetbrains.thinclient.lux.actions

class ThinClientActions {

}
