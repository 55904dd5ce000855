/*
 * Maps plugin package name fragments to category ids by shared index.
 */
package oms.mmc.model;

/**
 * 外部插件：包名里含 PACKAGENAME[k] 的插件归入分类 CATEGORYID[k]（与 CNLingJiReturn 的分类表一致）
 */
public class InitPlugin {
	public static final String[] PACKAGENAME = { "hexagramssign", "loverspair", "mentaltest", "fate", "tarot",
			"measuringtools", "constellation" };
	/**
	 * Index-aligned with PACKAGENAME; "4" has no entry.
	 */
	public static final String[] CATEGORYID = { "1", "2", "3", "5", "6", "7", "8" };
}
