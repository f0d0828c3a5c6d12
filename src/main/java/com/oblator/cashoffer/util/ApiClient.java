/*
 * Posts form-encoded requests to the cash-offer server and copies the results into shared
 * singletons. Each server call builds name/value pairs from the LoginSession singleton, the
 * current ServerTime value and a fresh token. It posts them through a new client from
 * createHttpClient and reads the body only on HTTP 200. A JSON status of "200" then updates
 * LoginSession amounts, ServerTime and, for user validation, the AppGlobals update fields.
 * App-list replies go to JsonParser.parseAppList, followed by one icon download per item. Two
 * profile methods fetch Tencent and Sina Weibo user data and store nickname, avatar and location
 * in LoginSession.
 */
package com.oblator.cashoffer.util;

import android.content.Context;

import com.oblator.cashoffer.model.AppGlobals;
import com.oblator.cashoffer.model.LoginSession;
import com.oblator.cashoffer.model.OfferGroup;
import com.oblator.cashoffer.model.OfferItem;
import com.tencent.weibo.api.UserAPI;
import com.tencent.weibo.oauthv2.OAuthV2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static methods and no fields, so every result is passed back through return values or
 * through the LoginSession, ServerTime and AppGlobals singletons.
 */
public final class ApiClient {
	
	/**
	 * Filter the applications by specified user info.
	 * 
	 * @param context
	 * @return
	 * @throws IOException 
	 */
	public static OfferGroup fetchFilteredApps(Context context) throws IOException {
		// Starts as an empty group so that a non-200 reply still returns a non-null group; on HTTP
		// 200 it is replaced by whatever parseAppList returns.
		OfferGroup appList = new OfferGroup();
		
		// Unlike fetchAppList, this reads LoginSession without calling init first, fixes start at
		// 0 and sends no num field.
		List<NameValuePair> parameters = new ArrayList<NameValuePair>(); 
        parameters.add(new BasicNameValuePair(Constants.paramDevice, LoginSession.getInstance().getImei()));
        parameters.add(new BasicNameValuePair(Constants.paramMac, LoginSession.getInstance().getMacAddress()));
        parameters.add(new BasicNameValuePair(Constants.paramIp, LoginSession.getInstance().getIpAddress()));
        parameters.add(new BasicNameValuePair(Constants.paramUid, LoginSession.getInstance().getUid())); 
        parameters.add(new BasicNameValuePair(Constants.paramNickname, LoginSession.getInstance().getNickname()));
        parameters.add(new BasicNameValuePair(Constants.paramLoginType, String.valueOf(LoginSession.getInstance().getLoginType())));
        parameters.add(new BasicNameValuePair("start", "0"));
        // The time sent is the value last stored in ServerTime, which the JsonParser methods,
        // requestWithdraw and checkValidUser refresh from a reply's server_time.
        parameters.add(new BasicNameValuePair(Constants.paramServerTime, String.valueOf(ServerTime.getInstance().getServerTime())));
        parameters.add(new BasicNameValuePair(Constants.paramToken, CommonUtils.generateToken()));
        parameters.add(new BasicNameValuePair(Constants.paramVerCode, String.valueOf(LoginSession.getInstance().getVersionCode())));
        parameters.add(new BasicNameValuePair(Constants.paramChannel, LoginSession.getInstance().getChannelId()));
        // Encodes the pairs as a URL-encoded form body in UTF-8, so non-ASCII nicknames keep their
        // characters.
        UrlEncodedFormEntity form = new UrlEncodedFormEntity(parameters, HTTP.UTF_8);
         
        HttpPost post = new HttpPost(Constants.filterAppByUserUrl);   
        post.setEntity(form);                
        HttpClient client = ApiClient.createHttpClient();         
        // Blocks for up to the 15-second connect and read timeouts set in createHttpClient;
        // connection failures reach the caller as IOException, so this must run off Android's main
        // thread.
        HttpResponse response = client.execute(post);
        
		// if returns success
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			// read the returned content as json
			String json = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
			
			// parseAppList also sets ServerTime and uses the context to check each package against
			// the device.
			appList = JsonParser.parseAppList(context, json);
			
			// download the icons
			if (appList != null && appList.getItems() != null) {
				for (OfferItem offerItem : appList.getItems()) {
					CommonUtils.downloadFile(offerItem.getPackageName() + ".png", offerItem.getIconUrl());
				}
			}
		}
		
		// Returns the empty group when the HTTP status was not 200; an IOException from the
		// request or the body read propagates instead.
		return appList;
	}
	
	/**
	 * Fetch the application list in the specify place.
	 * 
	 * @param context
	 * @param start 
	 * @param count
	 * @return
	 * @throws IOException 
	 */
	public static OfferGroup fetchAppList(Context context, int start, int count) throws IOException {
		// Initializes the session from the context before any getter below is read.
		LoginSession.getInstance().init(context);
		
		OfferGroup appList = new OfferGroup();
		
		List<NameValuePair> parameters = new ArrayList<NameValuePair>(); 
        parameters.add(new BasicNameValuePair(Constants.paramDevice, LoginSession.getInstance().getImei()));
        parameters.add(new BasicNameValuePair(Constants.paramMac, LoginSession.getInstance().getMacAddress()));
        parameters.add(new BasicNameValuePair(Constants.paramIp, LoginSession.getInstance().getIpAddress()));
        parameters.add(new BasicNameValuePair(Constants.paramUid, LoginSession.getInstance().getUid())); 
        parameters.add(new BasicNameValuePair(Constants.paramNickname, LoginSession.getInstance().getNickname()));
        parameters.add(new BasicNameValuePair(Constants.paramLoginType, String.valueOf(LoginSession.getInstance().getLoginType())));
        // The caller's start and count are sent as decimal strings in the start and num fields.
        parameters.add(new BasicNameValuePair("start", String.valueOf(start)));
        parameters.add(new BasicNameValuePair("num", String.valueOf(count)));
        parameters.add(new BasicNameValuePair(Constants.paramServerTime, String.valueOf(ServerTime.getInstance().getServerTime())));
        parameters.add(new BasicNameValuePair(Constants.paramToken, CommonUtils.generateToken()));
        parameters.add(new BasicNameValuePair(Constants.paramVerCode, String.valueOf(LoginSession.getInstance().getVersionCode())));
        parameters.add(new BasicNameValuePair(Constants.paramChannel, LoginSession.getInstance().getChannelId()));
        UrlEncodedFormEntity form = new UrlEncodedFormEntity(parameters, HTTP.UTF_8);
         
        HttpPost post = new HttpPost(Constants.appListUrl);   
        post.setEntity(form);                
        HttpClient client = ApiClient.createHttpClient();         
        HttpResponse response = client.execute(post);
        
		// if returns success
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			String json = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
			
			appList = JsonParser.parseAppList(context, json);
			
			// download the icons
			for (OfferItem offerItem : appList.getItems()) {
					CommonUtils.downloadFile(offerItem.getPackageName() + ".png", offerItem.getIconUrl());
			}
		}
		
		// Returns the empty group built above when the status was not 200.
		return appList;
	}
	
	/**
	 * Request for withdraw.
	 * 
	 * @param amount
	 * @param outType
	 * @param target
	 * @return
	 * @throws IOException 
	 * @throws JSONException 
	 */
	public static String requestWithdraw(String amount, String outType, String target) throws IOException, JSONException {
		// Remains null for a non-200 reply; otherwise the raw JSON body is returned whatever its
		// status field says, so the caller sees the server's full answer, failures included.
		String result = null;
		
		List<NameValuePair> parameters = new ArrayList<NameValuePair>(); 
        parameters.add(new BasicNameValuePair(Constants.paramDevice, LoginSession.getInstance().getImei()));
        parameters.add(new BasicNameValuePair(Constants.paramMac, LoginSession.getInstance().getMacAddress()));
        parameters.add(new BasicNameValuePair(Constants.paramIp, LoginSession.getInstance().getIpAddress()));
        parameters.add(new BasicNameValuePair(Constants.paramUid, LoginSession.getInstance().getUid())); 
        parameters.add(new BasicNameValuePair(Constants.paramNickname, LoginSession.getInstance().getNickname()));
        parameters.add(new BasicNameValuePair(Constants.paramLoginType, String.valueOf(LoginSession.getInstance().getLoginType())));
        // Amount, out type and target are passed through as given, with no checks in this method.
        parameters.add(new BasicNameValuePair(Constants.paramAmount, amount));
        parameters.add(new BasicNameValuePair(Constants.paramOutType, outType));
        parameters.add(new BasicNameValuePair(Constants.paramTarget, target));
        parameters.add(new BasicNameValuePair(Constants.paramServerTime, String.valueOf(ServerTime.getInstance().getServerTime())));
        parameters.add(new BasicNameValuePair(Constants.paramToken, CommonUtils.generateToken()));
        // No channel field is sent for withdrawals, unlike the other form posts in this class.
        parameters.add(new BasicNameValuePair(Constants.paramVerCode, String.valueOf(LoginSession.getInstance().getVersionCode())));
        UrlEncodedFormEntity form = new UrlEncodedFormEntity(parameters, HTTP.UTF_8);
         
        HttpPost post = new HttpPost(Constants.userOutUrl);   
        post.setEntity(form);                
        HttpClient client = ApiClient.createHttpClient();         
        HttpResponse response = client.execute(post);
        
		// if returns success
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			String json = EntityUtils.toString(response.getEntity(), "UTF-8");
			result = json;
			
			// A malformed body or a missing status throws JSONException to the caller, unlike
			// checkValidUser, which catches parsing errors.
			JSONObject jsonObject = new JSONObject(json);
			String status = jsonObject.getString("status"); 
			// Returns success on validating
			if (status.equals("200")) {
				LoginSession.getInstance().setAmount(jsonObject.getString("amount") == null ? "0" : jsonObject.getString("amount"));
				LoginSession.getInstance().setRest(jsonObject.getString("rest") == null ? "0" : jsonObject.getString("rest"));
				ServerTime.getInstance().setServerTime(jsonObject.getLong("server_time"));
			}
		}
		
		return result;
	}
	
	/**
	 * Retrieve the user's homepage info on tencent. 
	 */
	public static void syncTencentUser() {
		// Builds the OAuth v2 credentials from the QQ app config plus the access token, expiry and
		// uid stored in LoginSession, with the uid used as the openid.
		OAuthV2 qqAuth = new OAuthV2("http://www.redirect.example");  
		qqAuth.setClientId(QqConfig.appId);  
		qqAuth.setClientSecret(QqConfig.appSecret); 
		qqAuth.setAccessToken(LoginSession.getInstance().getQqAccessToken());     
		qqAuth.setOpenid(LoginSession.getInstance().getUid());
		qqAuth.setExpiresIn(LoginSession.getInstance().getQqExpiresIn());
		
		UserAPI userAPI = new UserAPI("2.a");
		// Any failure (network, bad JSON, missing field) is printed and swallowed, so setters that
		// ran before it keep their new values and the rest keep the old ones.
		try {
			String json = userAPI.info(qqAuth, "json");
			JSONObject jsonObject = new JSONObject(json);
			JSONObject dataObject = jsonObject.getJSONObject("data");
			
			LoginSession.getInstance().setNickname(dataObject.getString("nick"));
			// The avatar URL is the head value with /100 appended; the same URL is downloaded
			// below to the qqIconName file.
			LoginSession.getInstance().setAvatarUrl(dataObject.getString("head") + "/100");
			// A sex value of 1 maps to man, and any other number, 0 included, maps to woman.
			LoginSession.getInstance().setSex(dataObject.getInt("sex") == 1 ? "man" : "woman");
			LoginSession.getInstance().setLocation(dataObject.getString("location"));
			// Joins the three parts with hyphens and no padding, so year 1990, month 5 and day 7
			// give "1990-5-7".
			String birth = dataObject.getString("birth_year") + "-" + dataObject.getString("birth_month") + "-" + dataObject.getString("birth_day");
			LoginSession.getInstance().setBirth(birth);
			CommonUtils.downloadFile(Constants.qqIconName, dataObject.getString("head") + "/100");
		} catch (Exception e1) {
			e1.printStackTrace();
		} 
		
		// Reached both after success and after any caught exception, so the SDK connection is shut
		// down either way.
		userAPI.shutdownConnection();
	}
	
	/**
	 * Submit the package name to the given url.
	 * 
	 * @param packageName
	 * @param url
	 * @return
	 * @throws IOException 
	 * @throws JSONException 
	 */
	public static boolean submitActivity(String packageName, String url, final Context context) throws IOException, JSONException {
		
		// Initializes the session before reading it, as fetchAppList does.
		LoginSession.getInstance().init(context);
		
		// Stays false for a non-200 reply or for any status other than "200".
		boolean success = false;
		
		List<NameValuePair> parameters = new ArrayList<NameValuePair>(); 
        parameters.add(new BasicNameValuePair(Constants.paramDevice, LoginSession.getInstance().getImei()));
        parameters.add(new BasicNameValuePair(Constants.paramMac, LoginSession.getInstance().getMacAddress()));
        parameters.add(new BasicNameValuePair(Constants.paramIp, LoginSession.getInstance().getIpAddress()));
        parameters.add(new BasicNameValuePair(Constants.paramUid, LoginSession.getInstance().getUid())); 
        parameters.add(new BasicNameValuePair(Constants.paramNickname, LoginSession.getInstance().getNickname()));
        parameters.add(new BasicNameValuePair(Constants.paramLoginType, String.valueOf(LoginSession.getInstance().getLoginType())));
        parameters.add(new BasicNameValuePair(Constants.paramPackage, packageName));
        parameters.add(new BasicNameValuePair(Constants.paramServerTime, String.valueOf(ServerTime.getInstance().getServerTime())));
        parameters.add(new BasicNameValuePair(Constants.paramToken, CommonUtils.generateToken()));
        parameters.add(new BasicNameValuePair(Constants.paramVerCode, String.valueOf(LoginSession.getInstance().getVersionCode())));
        parameters.add(new BasicNameValuePair(Constants.paramChannel, LoginSession.getInstance().getChannelId()));
        UrlEncodedFormEntity form = new UrlEncodedFormEntity(parameters, HTTP.UTF_8);
         
        // Posts to the url the caller passes rather than to a fixed endpoint from Constants.
        HttpPost post = new HttpPost(url);   
        post.setEntity(form);                
        HttpClient client = ApiClient.createHttpClient();         
		HttpResponse response = client.execute(post);
		
		// if returns success
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			String json = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
			
			JSONObject jsonObject = new JSONObject(json);
			// A missing or non-JSON body throws JSONException to the caller here instead of
			// returning false.
			String status = jsonObject.getString("status"); 
			// Returns success on validating
			if (status.equals("200")) {
				success = true;
				LoginSession.getInstance().setAmount(jsonObject.getString("amount") == null ? "0" : jsonObject.getString("amount"));
				LoginSession.getInstance().setRest(jsonObject.getString("rest") == null ? "0" : jsonObject.getString("rest"));
			}
		}
		
		return success;
	}
	
	/**
	 * Retrieve the user's homepage info on sina. 
	 * 
	 * @throws IOException 
	 * @throws JSONException 
	 */
	public static void syncProfile() throws IOException, JSONException {
		// Builds the GET query by string concatenation from the WeiboConfig names and the stored
		// Sina token and uid, with no encoding step.
		String requestUrl = WeiboConfig.showUserUrl + "?" + WeiboConfig.tokenKey + "=" + LoginSession.getInstance().getSinaAccessToken() + "&" + WeiboConfig.uidKey + "=" + LoginSession.getInstance().getUid();
		HttpGet get = new HttpGet(requestUrl);
		HttpClient client = ApiClient.createHttpClient();
		HttpResponse response = client.execute(get);
		
		// Non-200 replies leave the profile unchanged without any signal; IOException and
		// JSONException still propagate.
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			HttpEntity entity = response.getEntity();
			
			// The body is read only when the entity declares no content encoding; a gzip-encoded
			// reply, for example, is skipped.
			if (entity.getContentEncoding() == null) {
				// Without a charset argument, EntityUtils uses the Content-Type charset and falls
				// back to ISO-8859-1.
				String json = EntityUtils.toString(entity);
				JSONObject jsonObject = new JSONObject(json);
					LoginSession.getInstance().setNickname(jsonObject.getString("screen_name"));
					LoginSession.getInstance().setAvatarUrl(jsonObject.getString("profile_image_url")); 
					LoginSession.getInstance().setLocation(jsonObject.getString("location"));
					// Saves the same profile image URL to the sinaIconName file.
					CommonUtils.downloadFile(Constants.sinaIconName, jsonObject.getString("profile_image_url"));
			}
		}
	}
	
	/**
	 * Submit the device info to the server to validate the user.
	 * Reads the apk update info on success.
	 * 
	 * @throws IOException 
	 */
	public static String checkValidUser() throws IOException {
		// Holds null for a non-200 reply, the raw body when the status is not "200" or the JSON
		// fails to parse, and "200" once the status matches, even if a later field then fails.
		String result = null;
		
		List<NameValuePair> parameters = new ArrayList<NameValuePair>(); 
        parameters.add(new BasicNameValuePair(Constants.paramDevice, LoginSession.getInstance().getImei()));
        parameters.add(new BasicNameValuePair(Constants.paramMac, LoginSession.getInstance().getMacAddress()));
        parameters.add(new BasicNameValuePair(Constants.paramIp, LoginSession.getInstance().getIpAddress()));
        parameters.add(new BasicNameValuePair(Constants.paramUid, LoginSession.getInstance().getUid()));
        parameters.add(new BasicNameValuePair(Constants.paramNickname, LoginSession.getInstance().getNickname()));
        parameters.add(new BasicNameValuePair(Constants.paramLoginType, String.valueOf(LoginSession.getInstance().getLoginType())));
        parameters.add(new BasicNameValuePair(Constants.paramBirth, LoginSession.getInstance().getAmount()));
        parameters.add(new BasicNameValuePair(Constants.paramSex, String.valueOf(LoginSession.getInstance().getBirth())));
        parameters.add(new BasicNameValuePair(Constants.paramLocation, LoginSession.getInstance().getLocation()));
        parameters.add(new BasicNameValuePair(Constants.paramServerTime, String.valueOf(ServerTime.getInstance().getServerTime())));
        parameters.add(new BasicNameValuePair(Constants.paramToken, CommonUtils.generateToken()));
        parameters.add(new BasicNameValuePair(Constants.paramVerCode, String.valueOf(LoginSession.getInstance().getVersionCode())));
        parameters.add(new BasicNameValuePair(Constants.paramChannel, LoginSession.getInstance().getChannelId()));
        UrlEncodedFormEntity form = new UrlEncodedFormEntity(parameters, HTTP.UTF_8);
         
        HttpPost post = new HttpPost(Constants.validUserUrl);   
        post.setEntity(form);                
        HttpClient client = ApiClient.createHttpClient();         
        HttpResponse response = client.execute(post);
        
		// if returns success
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			String json = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
			result = json;
			
			// All parsing errors are caught here, so this method throws IOException only from the
			// request itself and from reading the body.
			try {
				JSONObject jsonObject = new JSONObject(json);
				String status = jsonObject.getString("status"); 
				// Returns success on validating
				if (status.equals("200")) {
					result = "200";
					LoginSession.getInstance().setAmount(jsonObject.getString("amount") == null ? "0" : jsonObject.getString("amount"));
					LoginSession.getInstance().setRest(jsonObject.getString("rest") == null ? "0" : jsonObject.getString("rest"));
					ServerTime.getInstance().setServerTime(jsonObject.getLong("server_time"));
					
					// Stores the update info in static AppGlobals fields; a non-numeric
					// apkversioncode throws NumberFormatException, which is caught below and
					// leaves the name, message and URL as they were.
					AppGlobals.apkVersionCode = Integer.valueOf(jsonObject.getString("apkversioncode"));
					AppGlobals.apkVersionName = jsonObject.getString("apkversionname");
					AppGlobals.apkUpdateMessage = jsonObject.getString("apkupdatemessage");
					AppGlobals.apkDownloadUrl = jsonObject.getString("apkdownloadurl");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	/**
	 * Create the http client for every request.
	 * 
	 * @return
	 */
	public static HttpClient createHttpClient()
	{
	    // Creates a new DefaultHttpClient per request, so no connection pool or cookie store is
	    // shared between calls.
	    HttpClient client = new DefaultHttpClient();
	    HttpParams params = client.getParams();
	    // 15000 ms limits connecting to 15 seconds, and the next line limits each wait for data on
	    // the socket to 15 seconds.
	    HttpConnectionParams.setConnectionTimeout(params, 15000);
	    HttpConnectionParams.setSoTimeout(params, 15000);
	    return client;
	}
}
