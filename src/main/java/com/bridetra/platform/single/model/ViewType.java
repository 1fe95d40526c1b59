/*
 * An enum with one constant, VT_ApkUpgradeManagerView.
 */
package com.bridetra.platform.single.model;

public enum ViewType {
	VT_ApkUpgradeManagerView
}
