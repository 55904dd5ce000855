/* Stand-in for the Sina Weibo SDK's API base class (com.weibo.sdk.android.api): the app only checks that it is there. */
package com.weibo.sdk.android.api;

public class WeiboAPI {
}
