/*
 * An enum that declares no constants.
 */
package com.bridetra.platform.single.model;

public enum ViewEvent {
}
