/*
 * Constants for Sina Weibo and Tencent QQ login: app keys and ids, the OAuth callback, the Weibo
 * API endpoints for the current uid, a user profile and following a user, and the QQ permission
 * scope and target.
 */
package oms.mmc.thirdLogin;

/**
 * 新浪微博与腾讯 QQ 的应用配置与接口地址
 */
public class Weiboconfig {

	public static final String SINAAPP_KEY = "0";
	public static final String SINAAPP_CALLBACK = "http://www.sina.com";
	/** 官方微博的 uid */
	public static final String SINAPP_UID = "0";
	public static final String SIANAPP_URL_GETUID = "https://api.weibo.com/2/account/get_uid.json";
	public static final String SIANAPP_URL_GETUSER = "https://api.weibo.com/2/users/show.json";
	public static final String SIANAPP_URL_CREATSHIP = "https://api.weibo.com/2/friendships/create.json";

	public static final String TENTCENTAPPID = "0";
	public static final String TENTCENTSCOPE = "get_user_info,get_info,add_share";
	public static final String TENTCENTTARGET = "_self";
}
