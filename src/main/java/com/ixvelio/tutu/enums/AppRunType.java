package com.ixvelio.tutu.enums;

/**
 * Carries no numeric code. name() and ordinal() are its only identifiers, so renaming or
 * reordering changes them.
 */
public enum AppRunType {
	/** 开发环境 */
	DEVELOPMENT,
	/** 测试环境 */
	BETA,
	/** 生产环境*/
	RELEASE
}
