package com.oblator.cashoffer.util;

import android.os.Environment;

import java.text.DecimalFormat;

public final class Constants {
	public static int defaultPageSize = 30;
	
	/**
	 * Root of the sdcard dir to hold the application resources.
	 */
	public static String storageRoot = Environment.getExternalStorageDirectory() + "/oblator/";
	
	/**
	 * Directory for offer icons.
	 */
	public static String iconDir = Environment.getExternalStorageDirectory() + "/oblator/icon/";
	
	/**
	 * Directory for pictures.
	 */
	public static String picDir =  Environment.getExternalStorageDirectory() + "/oblator/pic/";
	
	/**
	 * File name for qq avatar.
	 */
	public static String qqIconName = "qqicon.jpg";
	
	/**
	 * File name for sina avatar.
	 */
	public static String sinaIconName = "sinaicon.jpg";
	
	/**
	 * The log tag.
	 */
	public static String logTag = "dmz log";
	
	/**
	 * The configuration name.
	 */
	public static String configName = "dmz_config";
	
	/**
	 * The key for the first start flag.
	 */
	public static String firstStartKey = "first_start";
	
	/**
	 * Ten hours in milliseconds.
	 */
	public static long sessionTimeoutMillis = 10 * 60 * 1000 * 60; 
	
	public static int maxRetries = 3;
	
	public static String paramDevice = "d";
	
	public static String paramMac = "m";
	
	public static String paramIp = "i";
	
	/**
	 * The parameter name for the uid.
	 */
	public static String paramUid = "uid";
	
	public static String paramNickname = "nn";
	
	/**
	 * The location of the user.
	 */
	public static String paramLocation = "location";
	
	/**
	 * The sex of the user.
	 */
	public static String paramSex = "sex";
	
	/**
	 * The birth date of the user.
	 */
	public static String paramBirth = "born";
	
	public static String paramPid = "pid";
	
	public static String paramPackage = "p";
	
	public static String paramLoginType = "at";
	
	/**
	 * The out type.
	 */
	public static String paramOutType = "out_type";
	
	/**
	 * The withdraw amount.
	 */
	public static String paramAmount = "amount";
	
	/**
	 * The target of the withdraw request.
	 */
	public static String paramTarget = "target";
	
	/**
	 * The time stamp.
	 */
	public static String paramServerTime = "servertime";
	
	/**
	 * The request token.
	 */
	public static String paramToken = "token";
	
	/**
	 * The version code of the apk.
	 */
	public static String paramVerCode = "v_code";
	
	/**
	 * The channel id.
	 */
	public static String paramChannel = "channel";
	
	/**
	 * The server host name and port, taken from the system property cashoffer.server when it is set.
	 */
	public static String serverHost = System.getProperty("cashoffer.server", "www.server.example:8080");
	
	/**
	 * URL for fetching the app list.
	 */
	public static String appListUrl = "http://" + serverHost + "/dmzapi/s/applist.do";
	
	public static String isInstalledUrl = "http://" + serverHost + "/dmzapi/s/isinstall.do";
	
	public static String longTimeUserUrl =  "http://" + serverHost + "/dmzapi/s/addlongtimeuser.do";
	
	/**
	 * The URL for validating the user.
	 */
	public static String validUserUrl = "http://" + serverHost + "/dmzapi/validuser";
	
	public static String userInListUrl = "http://" + serverHost + "/dmzapi/s/userinlist.do";	
	
	public static String userOutListUrl =  "http://" + serverHost + "/dmzapi/s/useroutlist.do";
	
	/**
	 * The url for withdraw request.
	 */
	public static String userOutUrl = "http://" + serverHost + "/dmzapi/s/userout.do";
	
	/**
	 * The url for fetch available apps.
	 */
	public static String filterAppByUserUrl = "http://" + serverHost + "/dmzapi/s/filter_app_byuser.do";
	
	public static DecimalFormat moneyFormat = new DecimalFormat("##0.00");
	
	public static float alipayAmount = 30;
	
	public static float phoneAmount = 20;
	
	public static float qqAmount = 10;
	
}
