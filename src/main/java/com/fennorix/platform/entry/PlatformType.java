/*
 * Platforms the engine can report; getPlatformType never returns Web.
 */
package com.fennorix.platform.entry;

/**
 * 支持的平台
 * 
 */
public enum PlatformType {
	PC,

	Android,

	iOS,

	Web,

	Unknown
}
