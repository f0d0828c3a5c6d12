/*
 * Loads the next page of in records. It posts the session fields with start set to the number of
 * rows already loaded, parses the reply and appends each record to AppGlobals.inRecordCache under
 * consecutive keys, advancing inAdapter.count. A page shorter than Constants.defaultPageSize
 * removes the loading footer on the UI thread. Any Throwable sends message 100, so
 * InOutFooterHandler shows the failed footer instead.
 */
package com.oblator.cashoffer;

import com.oblator.cashoffer.model.AppGlobals;
import com.oblator.cashoffer.model.InRecord;
import com.oblator.cashoffer.model.ChannelConfig;
import com.oblator.cashoffer.model.LoginSession;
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

final class FetchInRecordsTask implements Runnable {
	final InOutDetailActivity activity;

    FetchInRecordsTask(final InOutDetailActivity act) {
        this.activity = act;
	}

	@SuppressWarnings("deprecation")
	public void run() {
		try {
			// start is the count of rows already cached. After 20 rows it is 20, which is also the
			// key the first new record gets.
			int start = this.activity.inAdapter.count;
			
			// Stays null on a non-200 status. The getListSize call below then throws, and the
			// catch reports failure 100.
			ChannelConfig currentResult = null;
			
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
		    HttpPost httpPost = new HttpPost(Constants.userInListUrl);
		    httpPost.setEntity(paramEntity);
		    HttpClient httpClient = ApiClient.createHttpClient();
		
		    HttpResponse response = httpClient.execute(httpPost);
		    if (response.getStatusLine().getStatusCode() == 200) {
	        	String data = EntityUtils.toString(response.getEntity(), "UTF-8");
	        	// A body of exactly "nothing" ends the list: an empty result with page size 0.
	        	if (!data.equals("nothing")) {
	        		currentResult = JsonParser.parseIncomeList(data);
	        		// Only a parsed page is stored in AppGlobals.incomePage, so a "nothing" reply
	        		// leaves the previous one in place.
	        		AppGlobals.incomePage = currentResult;
	        	} else {
	        		currentResult = new ChannelConfig();
	        	}
	        }
		    
		    if (currentResult != null && currentResult.getItems() != null) {
		    	Iterator<InRecord> itr = currentResult.getItems().iterator();
		    	while (itr.hasNext()) {
		    		InRecord currentItem = itr.next();
                    // count++ keys each record by the next row position, so cache keys always
                    // match adapter positions 0 to count-1.
                    AppGlobals.inRecordCache.put(this.activity.inAdapter.count++, 
                    		                  currentItem);
		    	}
		    }
		    
		    this.activity.inPageSize = currentResult.getListSize();
		    // For example, 7 records against a page size of 10 means no further page. The footer
		    // removal is a view change, so it goes through runOnUiThread.
		    if (this.activity.inPageSize < Constants.defaultPageSize) {
		    	this.activity.runOnUiThread(new RemoveInFooterTask(this));
		    }
		    
		    // Called after count has advanced so that the list picks up the new rows.
		    this.activity.inAdapter.notifyDataSetChanged();
		} catch (Throwable t) {
			// 100 is the code InOutFooterHandler reads to swap inFooter for inFailedFooter.
			InOutDetailActivity.sendHandlerMessage(this.activity, 
					        100);
		}
	}
}
