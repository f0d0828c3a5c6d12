/*
 * List adapter for in records. Each row is drawn from the shared cache by position and shows a
 * type label with the amount, plus a formatted date.
 */
package com.oblator.cashoffer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblator.cashoffer.model.AppGlobals;
import com.oblator.cashoffer.model.InRecord;
import com.oblator.cashoffer.model.RecordType;
import com.huluwa.oblator.cashoffer.R;

import java.util.Date;

/**
 * The row count is the count field, which FetchInRecordsTask advances as it fills
 * AppGlobals.inRecordCache. Rows are looked up by position.
 */
final class InRecordAdapter extends BaseAdapter {
	/**
	 * Starts at 0, so the first fetch asks for start 0. Only FetchInRecordsTask raises it.
	 */
	int count = 0;
	LayoutInflater inflater;
	final InOutDetailActivity activity;
	
	public InRecordAdapter(final InOutDetailActivity act) {
        this.activity = act;
		this.inflater = (LayoutInflater) activity
                                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public int getCount() {
		return this.count;
	}

	/**
	 * The position itself is returned because it is the cache key for that row.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row layout must be a RelativeLayout whose children 0 and 1 are TextViews, since
			// both are cast below.
			convertView = this.inflater.inflate(R.layout.list_item_in, null);
		}
		
        // Every position below count has a cache entry, because the fetch writes keys and advances
        // count together.
        InRecord record = (InRecord) AppGlobals.inRecordCache.get(position);
        StringBuilder builder = new StringBuilder();
        // A type other than INSTALL or EXPERIENCE gets no prefix, so the row shows only the amount
        // and the M币 suffix.
        if (record.getType() == RecordType.INSTALL) {
        	builder.append("安装应用赚得:");
        } else if (record.getType() == RecordType.EXPERIENCE) {
        	builder.append("体验应用赚得:");
        }
        builder.append(record.getAmount()).append("M币");
        ((TextView)((RelativeLayout)convertView).getChildAt(0)).setText(builder.toString());
        ((TextView)((RelativeLayout)convertView).getChildAt(1)).setText(this.activity.dateFormat
        		                                  .format(new Date(record.getTimestamp())));

		return convertView;
	}

}
