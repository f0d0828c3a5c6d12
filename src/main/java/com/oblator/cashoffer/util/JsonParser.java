/*
 * Turns JSON bodies from the server into model objects and resyncs ServerTime from each body's
 * server_time field. Each method creates an empty result first, fills it inside a try block and
 * prints any caught failure, so a bad body yields the object with whatever setters had already
 * run. parseAppList builds one OfferItem per applist entry, prefixing package-based file names
 * with server paths from the dmzenv object and checking installation through ApkUtil. The withdraw
 * and income parsers build record lists plus the listSize, amount and rest totals.
 */
package com.oblator.cashoffer.util;

import android.content.Context;

import com.oblator.cashoffer.model.ChannelConfig;
import com.oblator.cashoffer.model.InRecord;
import com.oblator.cashoffer.model.OfferGroup;
import com.oblator.cashoffer.model.OfferItem;
import com.oblator.cashoffer.model.SectionInfo;
import com.oblator.cashoffer.model.TimedRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse the json contents from the web service.
 */
public final class JsonParser {
	/**
	 * Parse the json text into app list.
	 * 
	 * @param json
	 * @return
	 */
	public static OfferGroup parseAppList(Context context, String json) {
		// Items and listSize are set only after the whole array parses, so any JSON error returns
		// an empty group.
		OfferGroup appList = new OfferGroup();

		try {
			JSONObject jsonObject = new JSONObject(json);
			
			JSONObject dmzEnv = jsonObject.getJSONObject("dmzenv");
			
			int listSize = jsonObject.getInt("listSize");
			JSONArray listArray = jsonObject.getJSONArray("applist");
			
			// Set before the items are read, so the clock is updated even when a later entry
			// fails.
			ServerTime.getInstance().setServerTime(jsonObject.getLong("server_time"));
			
			// define a list to hold the applications
			List<OfferItem> items = new ArrayList<OfferItem>();
			
			// iterate the json array
			for (int i = 0; i < listArray.length(); ++i) {
				JSONObject appItem = listArray.getJSONObject(i);
				if (appItem != null) {
					OfferItem app = new OfferItem();
					app.setId(appItem.getInt("id"));
					app.setSize(appItem.getLong("apk_size"));
					app.setTitle(appItem.getString("appname"));
					app.setDescription(appItem.getString("description"));
					app.setInstallFee(appItem.getDouble("downloadFee"));
					// Paths are joined by plain concatenation, so apkServerpath and iconServerpath
					// must carry their own trailing separator.
					app.setApkUrl(dmzEnv.getString("apkServerpath") + appItem.getString("packagename") + ".apk");
					app.setForwardFee(appItem.getDouble("forwardFee"));
					// Local icon path under iconDir, named packagename.png like the file ApiClient
					// downloads from the icon URL.
					app.setIconPath(Constants.iconDir + appItem.getString("packagename") + ".png");
					app.setIconUrl(dmzEnv.getString("iconServerpath") + appItem.getString("packagename") + ".png");
					app.setReward(appItem.getDouble("longtimeuserFee"));
					app.setPackageName(appItem.getString("packagename"));
					app.setRateFee(appItem.getDouble("rateFee"));
					
					app.setRunningTime(appItem.getInt("effect_running_time"));
					app.setMaxTimes(appItem.getInt("max_times"));
					app.setDuration(appItem.getInt("duration"));
					app.setPicCount(appItem.getInt("pic_number"));
					app.setActiveTime(appItem.getInt("active_time"));
					app.setCustomDescription(appItem.getString("custom_desc"));
 					// Turns square brackets into angle brackets and fills %gold% and %time% with
 					// the raw downloadFee and active_time strings, so "[b]%gold%[/b]" with
 					// downloadFee 1.5 becomes "<b>1.5</b>".
 					app.setActiveTerm(appItem.getString("active_term").replace('[', '<').replace(']', '>').replace("%gold%", appItem.getString("downloadFee")).replace("%time%", appItem.getString("active_time")) );
					
					// Installation is checked on the device for every entry while parsing.
					if (ApkUtil.isInstalled(context, appItem.getString("packagename"))) {
						app.setInstalled(true);
					}
					else {
						app.setInstalled(false);
					}
					
					// enable the app item unless custom_active is 0
					if (appItem.getInt("custom_active") == 0) {
						app.setEnabled(false);
					}
					else {
						app.setEnabled(true);
					}
					
					items.add(app);
				}				
			}
			
			appList.setItems(items);
			appList.setListSize(listSize);
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		
		return appList;
	}
	
	/**
	 * Parse the withdraw json list.
	 *
	 * @param jsonContent 
	 * @return
	 */
	public static SectionInfo parseWithdrawList(String jsonContent) {
		SectionInfo sectionInfo = new SectionInfo();
		
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);			
						
			JSONArray listArray = jsonObject.getJSONArray("outlist");
			
			// define a list to hold the records
			List<TimedRecord> listItems = new ArrayList<TimedRecord>();
			
			// iterate the json array
			for (int i = 0; i < listArray.length(); ++i) {
				JSONObject listItem = listArray.getJSONObject(i);
				if (listItem != null) {
					TimedRecord itemInfo = new TimedRecord();
					itemInfo.setAmount(listItem.getString("amount"));
					itemInfo.setTimestamp(listItem.getLong("create_time"));
					itemInfo.setTarget(listItem.getString("target"));	
					itemInfo.setType(listItem.getString("type"));
					itemInfo.setStatus(listItem.getString("status"));
					listItems.add(itemInfo);
				}				
			}
			
			// Totals are read after the loop, so a bad record leaves listSize, amount and rest
			// unset.
			sectionInfo.setListSize(jsonObject.getInt("listSize"));
			sectionInfo.setItems(listItems);
			sectionInfo.setAmount(jsonObject.getString("amount"));
			sectionInfo.setRest(jsonObject.getString("rest"));
			// Server time is read last here, so any earlier failure leaves ServerTime unchanged.
			ServerTime.getInstance().setServerTime(jsonObject.getLong("server_time"));
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		return sectionInfo;
	}
	
	/**
	 * Parse the income json list.
	 *
	 * @param jsonContent 
	 * @return
	 */
	public static ChannelConfig parseIncomeList(String jsonContent) {
		// A ChannelConfig serves as the result holder, filled with income records and the same
		// totals as a withdraw list.
		ChannelConfig sectionInfo = new ChannelConfig();
		
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);			
						
			JSONArray listArray = jsonObject.getJSONArray("incomelist");
			
			// define a list to hold the records
			List<InRecord> listItems = new ArrayList<InRecord>();
			
			// iterate the json array
			for (int i = 0; i < listArray.length(); ++i) {
				JSONObject listItem = listArray.getJSONObject(i);
				if (listItem != null) {
					// The income value is kept as the server's string rather than converted to a
					// number.
					InRecord itemInfo = new InRecord(
														listItem.getInt("serviceid"),
														listItem.getString("packagename"),
														listItem.getString("income"),
														listItem.getLong("create_time")
													);
					listItems.add(itemInfo);
				}				
			}
			
			sectionInfo.setItems(listItems);
			sectionInfo.setListSize(jsonObject.getInt("listSize"));
			sectionInfo.setAmount(jsonObject.getString("amount"));
			sectionInfo.setRest(jsonObject.getString("rest"));
			// As in parseWithdrawList, server time is read last, after the totals.
			ServerTime.getInstance().setServerTime(jsonObject.getLong("server_time"));
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		return sectionInfo;
	}
}
