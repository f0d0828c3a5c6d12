/*
 * Hosts the main five-tab screen. onCreate goes fullscreen, initializes LoginSession, registers a
 * DMZReceiver for package-added broadcasts and runs an UpdateChecker; onDestroy unregisters the
 * receiver. The first three tabs host activities and the last two host views from the layout. Each
 * indicator is resized and given a highlighted or plain background by its index. Later tab changes
 * are handled by MainTabChangeListener.
 */
package com.oblator.cashoffer;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.oblator.cashoffer.model.LoginSession;
import com.oblator.cashoffer.receiver.DMZReceiver;
import com.oblator.cashoffer.util.UpdateChecker;
import com.huluwa.oblator.cashoffer.R;

import java.lang.reflect.Field;

public class MainTabActivity extends TabActivity {
	
    private BroadcastReceiver receiver;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView below, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.main_tab);
		LoginSession.getInstance().init(this);
		/* register package intent receiver */
		this.receiver = new DMZReceiver();		
		IntentFilter intentFilter = new IntentFilter();

		// 系统安装应用时的Action
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		// Package-added broadcasts carry a package: URI, so without this data scheme the filter
		// would match none of them.
		intentFilter.addDataScheme("package");
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// this activity.
		this.registerReceiver(receiver, intentFilter);
		UpdateChecker checker = new UpdateChecker(this);
		checker.checkUpdate();
        TabHost tabHost = getTabHost();
        TabWidget tabWidget = tabHost.getTabWidget();
        
        // Every tab uses the same empty tag and empty label, so tabs are told apart only by index.
        // Their look comes entirely from the backgrounds set in the loop below.
        tabHost.addTab(tabHost.newTabSpec("")
        .setIndicator("", null)
        .setContent(new Intent(this, AppListActivity.class)));
        
        tabHost.addTab(tabHost.newTabSpec("")
        .setIndicator("", null)
        .setContent(new Intent(this, UserAccountActivity.class)));

        tabHost.addTab(tabHost.newTabSpec("")
        .setIndicator("", null)
        .setContent(new Intent(this, ExchangeCenterActivity.class)));

        tabHost.addTab(tabHost.newTabSpec("")
	        .setIndicator("", null)
	        .setContent(R.id.view2));
        
        tabHost.addTab(tabHost.newTabSpec("")
	        .setIndicator("", null)
	        .setContent(R.id.view3));

        // There is one indicator per tab, five here, in the order they were added, so indexes 0 to
        // 4 line up with the switch cases below.
        for (int i=0; i < tabWidget.getChildCount(); i++) {
        	
            // LayoutParams sizes are in pixels, so each indicator is 45 by 80 pixels whatever the
            // screen density.
            tabWidget.getChildAt(i).getLayoutParams().height = 80;
            tabWidget.getChildAt(i).getLayoutParams().width = 45;
            
            if(android.os.Build.VERSION.SDK_INT <= 7){
                try {
                
                    Field f = tabWidget.getClass().getDeclaredField("mBottomLeftStrip");
                    Field f2 = tabWidget.getClass().getDeclaredField("mBottomRightStrip");
                    if (!f.isAccessible()) f.setAccessible(true);
                    if (!f2.isAccessible()) f2.setAccessible(true);
                } catch (Exception e) { e.printStackTrace(); }
            }
            
            View v = tabWidget.getChildAt(i);            
            // Right after the tabs are added the current tab is 0, so tab 0 gets its highlighted
            // drawable and tabs 1 to 4 their plain ones.
            if (tabHost.getCurrentTab() == i) switch (i) {
			case 0:
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.nav_btn_earn2));
				break;
			case 1:
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.nav_btn_user2));
				break;
			case 2:
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.nav_btn_exchange2));
				break;
			case 3:
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.nav_btn_subject2));
				break;
			case 4:
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.nav_btn_more2));
				break;
			}
            else switch (i) {
			case 0:
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.nav_btn_earn));
				break;
			case 1:
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.nav_btn_user));
				break;
			case 2:
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.nav_btn_exchange));
				break;
			case 3:
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.nav_btn_subject));
				break;
			case 4:
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.nav_btn_more));
				break;
			}
        }

        // Set after the backgrounds, so the setup above does not trigger the listener.
        tabHost.setOnTabChangedListener(new MainTabChangeListener(this, tabWidget, tabHost));
        
    }
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(this.receiver);
	}
    
}
