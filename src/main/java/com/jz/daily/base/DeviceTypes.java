/*
 * Three device size categories, whose ordinals run from XLARGE (0) to NORMAL (2).
 */
package com.jz.daily.base;

public enum DeviceTypes {
	XLARGE,
	LARGE,
	NORMAL
}
