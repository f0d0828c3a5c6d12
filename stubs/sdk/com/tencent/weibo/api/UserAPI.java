package com.tencent.weibo.api;

import com.tencent.weibo.oauthv2.OAuthV2;

/**
 * Stand-in for the QQ microblog SDK's user API. The QQ service can't be had here: info answers the
 * profile of the signed-in open id, with its avatar under the address in the system property
 * qq.head (where head + "/100" is the picture), or the QQ avatar host when it is not set.
 */
public class UserAPI {
	public UserAPI(String version) {
	}

	public String info(OAuthV2 oauth, String format) {
		String openid = oauth.getOpenid();
		if (oauth.getAccessToken() == null || oauth.getAccessToken().length() == 0) {
			return "{\"ret\":3,\"msg\":\"no access token\"}";
		}
		String head = System.getProperty("qq.head", "http://app.qlogo.cn/mbloghead") + "/" + openid;
		return "{\"ret\":0,\"data\":{\"nick\":\"QQ" + openid.substring(0, 6)
				+ "\",\"head\":\"" + head + "\",\"sex\":1,\"location\":\"广东 深圳\","
				+ "\"birth_year\":\"1990\",\"birth_month\":\"1\",\"birth_day\":\"1\"}}";
	}

	public void shutdownConnection() {
	}
}
