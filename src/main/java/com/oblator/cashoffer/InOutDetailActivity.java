/*
 * Shows two paged record lists, in and out, switched by two tab buttons, with currentTab (0 or 1)
 * telling the scroll callbacks which list to track. onCreate builds both adapters and footers,
 * clears AppGlobals.inRecordCache and posts the first FetchInRecordsTask on the handler after 100
 * ms. While scrolling, the index of the last visible row is kept for the current tab. When
 * scrolling stops with that index equal to the adapter count, another fetch task is posted. Footer
 * updates reach InOutFooterHandler through sendHandlerMessage.
 */
package com.oblator.cashoffer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.oblator.cashoffer.model.AppGlobals;
import com.oblator.cashoffer.util.CrashReporter;
import com.huluwa.oblator.cashoffer.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class InOutDetailActivity extends Activity implements
		OnScrollListener {

	/* inter variable and instances */
	LayoutInflater inflater;

	InRecordAdapter inAdapter;

	OutRecordAdapter outAdapter;
	
	Button inTabButton;

	Button outTabButton;

	RelativeLayout inFooter;

	RelativeLayout inFailedFooter;

	RelativeLayout outFooter;

	RelativeLayout outFailedFooter;

	ListView inList;

	ListView outList;

	Handler handler = new InOutFooterHandler(this);

	/* number format */
	DecimalFormat amountFormat = new DecimalFormat("##0.00");

	/**
	 * Shared row formats: amountFormat above always keeps two decimals, so 3.5 prints as 3.50 and
	 * 0 as 0.00, while this one stops at minutes.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/* pagination */
	private int inLastVisible = 0;

	/**
	 * Page limit compared against inAdapter.count. At 20 or more rows onScroll removes the load
	 * footer, and above 20 rows onScrollStateChanged posts no further fetch.
	 */
	int inPageSize = 20;

	private int outLastVisible = 0;

	int outPageSize = 20;

	/* list switch */
	int currentTab = 0;

	private final RelativeLayout.LayoutParams wrapParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);

	/* sends a message with the given code to the activity's handler */
	static void sendHandlerMessage(InOutDetailActivity activity, int what) {
		Message message = new Message();
		message.what = what;
		activity.handler.sendMessage(message);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);		
		CrashReporter.init(this);
		setContentView(R.layout.detail_list);
		/* init cell adpater */
		this.inAdapter = new InRecordAdapter(this);
		this.outAdapter = new OutRecordAdapter(this);
		/* init layout inflater */
		this.inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		/* prepare footer */
		this.inFooter = (RelativeLayout) this.inflater.inflate(
				R.layout.loadpage, null);
		// Each list gets its own footer views, since one view can have only one parent and cannot
		// sit under both lists.
		this.outFooter = (RelativeLayout) this.inflater.inflate(
				R.layout.loadpage, null);
		this.inFooter.setOnClickListener(new InListLoadClickListener(this));
		this.outFooter.setOnClickListener(new OutListLoadClickListener(this));
		this.inFailedFooter = (RelativeLayout) this.inflater.inflate(
				R.layout.load_failed_page, null);
		this.outFailedFooter = (RelativeLayout) this.inflater.inflate(
				R.layout.load_failed_page, null);
		// The failed-load footers get different click listeners from the loading footers built
		// above.
		this.inFailedFooter
				.setOnClickListener(new InTabSwitchClickListener(this));
		this.outFailedFooter
				.setOnClickListener(new OutTabSwitchClickListener(this));
		/* clear cache */
		AppGlobals.inRecordCache.clear();
		/* initial load */
		this.handler.postDelayed(new FetchInRecordsTask(this), 100);
		/* attach event listeners */
		this.inList = (ListView) this.findViewById(R.id.in_list);
		// The footer is added before setAdapter; older platforms throw if addFooterView comes
		// after setAdapter, so this order must stay.
		this.inList.addFooterView(this.inFooter);
		this.inList.setAdapter(this.inAdapter);
		this.inList.setOnScrollListener(this);

		this.outList = (ListView) this.findViewById(R.id.out_list);
		this.outList.addFooterView(this.outFooter);
		this.outList.setAdapter(this.outAdapter);
		this.outList.setOnScrollListener(this);

		this.inTabButton = (Button) this.findViewById(R.id.in_btn);
		this.outTabButton = (Button) this.findViewById(R.id.out_btn);

		this.inTabButton.setOnClickListener(new InTabClickListener(this));
		this.outTabButton.setOnClickListener(new OutTabClickListener(this));
	}

	// ---------------------------------------------------------
	// List view scroll event handling - pagination
	// ---------------------------------------------------------

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (this.currentTab == 0) {
			// The index counts the footer as a row. With 20 rows the footer sits at index 20, so
			// seeing rows 15 to 20 gives 15 + 6 - 1 = 20, which equals inAdapter.count.
			this.inLastVisible = (firstVisibleItem + visibleItemCount) - 1;
			// This runs on every scroll callback, so the footer goes as soon as a full page of 20
			// rows is loaded.
			if (this.inAdapter.count >= this.inPageSize) {
				this.inList.removeFooterView(this.inFooter);
			}

		}
		if (this.currentTab == 1) {
			this.outLastVisible = (firstVisibleItem + visibleItemCount) - 1;

			if (this.outAdapter.count >= this.outPageSize) {
				this.outList.removeFooterView(this.outFooter);
			}
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A fetch is posted only if the footer was the last visible row, scrolling has stopped and
		// no more than one page is loaded. With no rows and only the footer shown, the last
		// visible index is 0, which equals a count of 0, so the fetch goes out.
		if (this.currentTab == 0 && this.inLastVisible == this.inAdapter.count
				&& scrollState == SCROLL_STATE_IDLE
				&& this.inAdapter.count <= this.inPageSize) {
			this.handler.postDelayed(new FetchInRecordsTask(this), 500);
		}
		if (this.currentTab == 1 && this.outLastVisible == this.outAdapter.count
				&& scrollState == SCROLL_STATE_IDLE
				&& this.outAdapter.count <= this.outPageSize) {
			this.handler.postDelayed(new FetchOutRecordsTask(this), 500);
		}
	}

}
