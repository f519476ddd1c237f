/*
 * Checks that a list exists and holds at least one element.
 */
package com.ixvelio.tutu.app.utils;

import java.util.List;

/**
 * 列表工具
 *
 */
public class ListUtils {
	public static boolean isListNotBlank(List data) {
		if (data == null || data.size() <= 0) {
			return false;
		}
		return true;
	}
}
