package com.intellij.ide.bridge;

/** The condition on an extracted, transformed value. */
public final class ResultCondition {
}
