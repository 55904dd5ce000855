package oms.mmc.util;

/**
 * 紫微斗数
 */
public class ZiWeiUtil {
	/** 独立安装的紫微插件包名 */
	public static final String ZIWEI_PLUG_PACKAGE = "oms.mmc.fortunetelling.gmpay.lingdongziwei2";
}
