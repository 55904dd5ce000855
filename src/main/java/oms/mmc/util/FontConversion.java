/*
 * Converts Chinese text between simplified and traditional forms, each direction a single opencc4j
 * ZhConverterUtil call.
 */
package oms.mmc.util;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

/**
 * 简繁转换, 交给 opencc4j
 */
public class FontConversion {

	/**
	 * 简体转繁体
	 */
	public static String simpleToCompl(String str) {
		return ZhConverterUtil.toTraditional(str);
	}

	/**
	 * 繁体转简体
	 */
	public static String complToSimple(String str) {
		return ZhConverterUtil.toSimple(str);
	}
}
