/*
 * Follows the in fetch step for step, with outAdapter.count as start, outRecordCache as the store
 * and outFooter as the footer. A failure sends code 200 instead of 100. The parsed page is not
 * kept in any global, unlike the in fetch.
 */
package com.oblator.cashoffer;

import com.oblator.cashoffer.model.AppGlobals;
import com.oblator.cashoffer.model.LoginSession;
import com.oblator.cashoffer.model.SectionInfo;
import com.oblator.cashoffer.model.TimedRecord;
import com.oblator.cashoffer.util.ApiClient;
import com.oblator.cashoffer.util.CommonUtils;
import com.oblator.cashoffer.util.Constants;
import com.oblator.cashoffer.util.JsonParser;
import com.oblator.cashoffer.util.ServerTime;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Loads one page of out records into AppGlobals.outRecordCache. The request carries the same parameters
 * as the in fetch but goes to a different URL.
 */
final class FetchOutRecordsTask implements Runnable {
	final InOutDetailActivity activity;

    FetchOutRecordsTask(final InOutDetailActivity act) {
        this.activity = act;
	}
	
	@SuppressWarnings("deprecation")
	public void run() {
	  try {	
		// start is the number of out rows cached so far. With 30 rows loaded, the request asks
		// from 30 and new records take keys 30, 31 and so on.
		int start = this.activity.outAdapter.count;
		
    	  // Stays null unless the status is 200. The getListSize call then throws, and the catch
    	  // sends 200.
    	  SectionInfo currentResult = null;
    	  List<NameValuePair> params = new ArrayList<NameValuePair>();
		  params.add(new BasicNameValuePair(Constants.paramDevice, 
				                       LoginSession.getInstance().getImei()));
		  params.add(new BasicNameValuePair(Constants.paramMac, 
				                       LoginSession.getInstance().getMacAddress()));
		  params.add(new BasicNameValuePair(Constants.paramIp, 
				       LoginSession.getInstance().getIpAddress()));
		  params.add(new BasicNameValuePair(Constants.paramUid, 
				       LoginSession.getInstance().getUid()));
		  params.add(new BasicNameValuePair(Constants.paramNickname, 
				       LoginSession.getInstance().getNickname()));
		  params.add(new BasicNameValuePair(Constants.paramLoginType, 
				       String.valueOf(LoginSession.getInstance().getLoginType())));
		  params.add(new BasicNameValuePair("start", 
				       String.valueOf(start)));
		  params.add(new BasicNameValuePair(Constants.paramServerTime, 
				        String.valueOf(ServerTime.getInstance().getServerTime())));
		  params.add(new BasicNameValuePair(Constants.paramToken,
				      CommonUtils.generateToken()));
		  params.add(new BasicNameValuePair(Constants.paramVerCode,
		  		        String.valueOf(LoginSession.getInstance().getVersionCode())));
		  params.add(new BasicNameValuePair(Constants.paramChannel,
		  		        LoginSession.getInstance().getChannelId()));
		  
		  UrlEncodedFormEntity paramEntity = new UrlEncodedFormEntity(
				                                      params, "UTF-8");
		  HttpPost httpPost = new HttpPost(Constants.userOutListUrl);
		  httpPost.setEntity(paramEntity);
		  HttpClient httpClient = ApiClient.createHttpClient();
		
		  HttpResponse response = httpClient.execute(httpPost);
		  if (response.getStatusLine().getStatusCode() == 200) {
	        	String data = EntityUtils.toString(response.getEntity(), "UTF-8");
	        	// Unlike the in fetch, an empty body ends the list as well as "nothing".
	        	if (!data.equals("nothing") && !"".equals(data)) {
	        		// The result is used only to fill the cache and read the page size.
	        		currentResult = JsonParser.parseWithdrawList(data);
	        	} else {
	        		currentResult = new SectionInfo();
	        	}
	      }
		
		  if (currentResult != null && currentResult.getItems() != null) {
		    	Iterator<TimedRecord> itr = currentResult.getItems().iterator();
		    	while (itr.hasNext()) {
		    		TimedRecord currentItem = itr.next();
                    // Keys run on from the current count, so positions and cache keys stay aligned
                    // for OutRecordAdapter.
                    AppGlobals.outRecordCache.put(this.activity.outAdapter.count++, 
                    		                  currentItem);
		    	}
		  }
		    
		  this.activity.outPageSize = currentResult.getListSize();
		  // A short or empty page means the end of the list, so the loading footer is removed on
		  // the UI thread.
		  if (this.activity.outPageSize < Constants.defaultPageSize) {
		    	this.activity.runOnUiThread(new RemoveOutFooterTask(this));
		  }
		    
		  this.activity.outAdapter.notifyDataSetChanged();
	    } catch (Throwable t) {
	    	// 200 tells InOutFooterHandler to replace outFooter with outFailedFooter.
	    	InOutDetailActivity.sendHandlerMessage(this.activity, 
	    			200);
	    }
	}
}
