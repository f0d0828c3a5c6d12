package com.oblator.cashoffer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblator.cashoffer.model.AppGlobals;
import com.oblator.cashoffer.model.TimedRecord;
import com.huluwa.oblator.cashoffer.R;

import java.util.Date;

/**
 * Shows out records from AppGlobals.outRecordCache. FetchOutRecordsTask advances count, and rows are
 * read by position.
 */
final class OutRecordAdapter extends BaseAdapter {
	int count = 0;
	LayoutInflater inflater;
	final InOutDetailActivity activity;
	
	public OutRecordAdapter(final InOutDetailActivity act) {
        this.activity = act;
		this.inflater = (LayoutInflater) activity
                                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public int getCount() {
		return this.count;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.list_item_out, null);
		}
		
        // Position is the cache key. Layout children 0, 1 and 2 must be TextViews, for the
        // summary, the status and the date.
        TimedRecord record = (TimedRecord) AppGlobals.outRecordCache.get(position);
        StringBuilder builder = new StringBuilder();
        // type picks the wording: "qq", "phone" or "alipay". Any other value leaves the first
        // line empty.
        if (record.getType().equals("qq")) {
        	builder.append("为QQ(").append(record.getTarget()).append(")充值")
        	.append(record.getAmount()).append("M币");
        } else if (record.getType().equals("phone")) {
        	builder.append("为手机(").append(record.getTarget()).append(")充值")
        	.append(record.getAmount()).append("M币");
        } else if (record.getType().equals("alipay")) {
        	builder.append("向支付宝(").append(record.getTarget()).append(")转账")
        	.append(record.getAmount()).append("M币");
        }
        
        // The status is wrapped in parentheses with a space inside each one, for example "( done )".
        StringBuilder builder1 = new StringBuilder().append(
        		"( ")
            .append(record.getStatus()).append(
                    " )");
        
        ((TextView)((RelativeLayout)convertView).getChildAt(0)).setText(builder.toString());
        ((TextView)((RelativeLayout)convertView).getChildAt(1)).setText(builder1.toString());
        ((TextView)((RelativeLayout)convertView).getChildAt(2)).setText(this.activity.dateFormat
        		                                 .format(new Date(record.getTimestamp())));

		return convertView;
	}

}
