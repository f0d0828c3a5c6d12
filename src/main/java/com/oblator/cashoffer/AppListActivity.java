/*
 * Lists offers and experience tasks from the shared offer cache, loads them page by page on a
 * single-thread scheduled executor, and lets each row be downloaded, opened or shown in detail.
 * onCreate clears the cache and schedules the first LoadAppListTask. The scroll callbacks schedule
 * another load when scrolling stops on the loading footer, and onResume refreshes each cached
 * offer's installed flag. bindOfferView and bindTaskView fill item layouts by child index and
 * attach click listeners that carry this activity and the row position. downloadFile reports
 * progress codes 0 to 3 through postMessage, and postListUpdate sends code 100.
 */
package com.oblator.cashoffer;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cnzz.mobile.android.sdk.MobileProbe;
import com.oblator.cashoffer.model.AppGlobals;
import com.oblator.cashoffer.model.ExperienceTask;
import com.oblator.cashoffer.model.OfferItem;
import com.oblator.cashoffer.store.AppDatabase;
import com.oblator.cashoffer.util.ApkUtil;
import com.oblator.cashoffer.util.Constants;
import com.huluwa.oblator.cashoffer.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AppListActivity extends SuperActivity implements AbsListView.OnScrollListener
{
  Dialog loadingDialog;
  int totalBytes;
  int downloadedBytes;
  String fileName;
  RelativeLayout loadingFooter;
  RelativeLayout failedFooter;
  LayoutInflater inflater;
  ListView appListView;
  AppListAdapter adapter;
  Thread downloadThread;
  ProgressBar loadingBar;
  TextView percentText;
  TextView statusText;
  Button cancelButton;
  /**
   * Adapter position of the last visible row, which is the footer's position when the footer
   * shows; onScroll updates it.
   */
  private int lastVisibleItem = 0;

  /**
   * Once the adapter holds this many items, onScroll removes the loading footer, which also ends
   * further page loads.
   */
  int pageSize = 20;

  private final RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(
      RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

  boolean cancelled = false;

  private Handler handler = new AppListHandler(this);

  /**
   * A static pool with one thread, shared by every instance of this activity, so list loads run
   * one at a time and off the UI thread.
   */
  public static ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);

  /**
   * Relies on the item layout's child order: 0 icon, 1 title, 2 HTML active term, 3 reward, 4
   * button, 5 size. The icon comes from the cache entry at position, while the text comes from
   * app. Installed offers get the tiyan button and an install listener. Other offers get the
   * download button plus a row click listener keyed by position.
   */
  static View bindOfferView(AppListActivity activity, int position, View view, OfferItem app)
  {
    ((ImageView)((RelativeLayout)view).getChildAt(0))
        .setBackgroundDrawable(Drawable.createFromPath(((OfferItem)AppGlobals.offerCache.get(position)).getIconPath()));
    ((TextView)((RelativeLayout)view).getChildAt(1)).setText(app.getTitle());
    ((TextView)((RelativeLayout)view).getChildAt(2)).setText(Html.fromHtml(app.getActiveTerm()));
    ((TextView)((RelativeLayout)view).getChildAt(3)).setText("赚" + Constants.moneyFormat.format(app.getReward()) + "M币");
    ((TextView)((RelativeLayout)view).getChildAt(5))
        .setText(Constants.moneyFormat.format(app.getSize() / 1000000.0D) + " MB");
    Button button = (Button)((RelativeLayout)view).getChildAt(4);
    if (app.isInstalled()) {
      button.setBackgroundResource(R.drawable.tiyan_btn);
      button.setOnClickListener(new AppItemInstallListener(activity, app));
    } else {
      button.setBackgroundResource(R.drawable.btn_down);
      button.setOnClickListener(new AppItemDownloadListener(activity, position));
      view.setOnClickListener(new AppItemDetailListener(activity, position));
    }
    return view;
  }

  /**
   * Same child order as bindOfferView except that index 5 is unused, and the icon is again read
   * from the offer cache at the same position. The button defaults to "打开". A task marked now
   * shows "体验" when there is no current global task or its phase is -1, shows "体验不够" when the
   * phase is 0, and keeps "打开" for any other phase.
   */
  static View bindTaskView(AppListActivity activity, int position, View view, ExperienceTask task)
  {
    ((ImageView)((RelativeLayout)view).getChildAt(0))
        .setBackgroundDrawable(Drawable.createFromPath(((OfferItem)AppGlobals.offerCache.get(position)).getIconPath()));
    ((TextView)((RelativeLayout)view).getChildAt(1))
        .setText(task.getTaskName() + "[剩" + Constants.moneyFormat.format(task.getRemainingValue()) + "M币可赚]");
    ((TextView)((RelativeLayout)view).getChildAt(2)).setText(task.getSummary());
    ((TextView)((RelativeLayout)view).getChildAt(3)).setText("体验" + task.getRunningTime() + "秒以上");
    Button button = (Button)((RelativeLayout)view).getChildAt(4);
    button.setText("打开");
    if (task.isNow()) {
      if (AppGlobals.currentTask != null && AppGlobals.currentTask.getPhase() != -1) {
        if (AppGlobals.currentTask.getPhase() == 0) {
          button.setText("体验不够");
        }
      } else {
        button.setText("体验");
      }
    }
    // Every task row gets the same check-installed listener, whatever label its button shows.
    button.setOnClickListener(new AppItemCheckInstalledListener(activity, position));
    return view;
  }

  /**
   * The handler was created on the main thread during construction, so worker threads can call
   * this to reach the UI; each call builds a fresh Message.
   */
  final void postMessage(int what)
  {
    Message m = new Message();
    m.what = what;
    this.handler.sendMessage(m);
  }

  /**
   * getPackageInfo throws NameNotFoundException when the package is not installed, and that
   * exception reaches the caller; when no launcher activity matches, nothing starts.
   */
  static void launchApp(AppListActivity activity, String packageName) throws PackageManager.NameNotFoundException
  {
    PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(packageName, 0);
    Intent queryIntent = new Intent(Intent.ACTION_MAIN, null);
    queryIntent.addCategory(Intent.CATEGORY_LAUNCHER);
    queryIntent.setPackage(packageInfo.packageName);
    // Starts the first launcher activity of the package, if it has one
    Iterator<ResolveInfo> launchers = activity.getPackageManager().queryIntentActivities(queryIntent, 0).iterator();
    ResolveInfo info = launchers.hasNext() ? launchers.next() : null;
    if (info != null) {
      String className = info.activityInfo.name;
      Intent launchIntent = new Intent(Intent.ACTION_MAIN);
      launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
      launchIntent.setComponent(new ComponentName(packageName, className));
      activity.startActivity(launchIntent);
    }
  }

  static void postListUpdate(AppListActivity activity)
  {
    activity.postMessage(100);
  }

  public final void downloadFile(String path, String targetPath)
    throws IOException
  {
 	// The analytics event begins before the URL is opened, so a failed connection still leaves a
 	// begun event; it is only ended after a complete download.
 	MobileProbe.onEventBegin(null, "download apk");
    this.fileName = path.substring(path.lastIndexOf("/") + 1);
    URL url = new URL(path);
    URLConnection conn = url.openConnection();
    conn.connect();
    InputStream is = conn.getInputStream();
    FileOutputStream fos = null;
    try {
      // Same length guard as the detail screen: a length of -1 or 0 aborts before the output file
      // is created.
      this.totalBytes = conn.getContentLength();
      if (this.totalBytes <= 0)
        throw new RuntimeException("无法获知文件大小 ");
      if (is == null)
        throw new RuntimeException("stream is null");
      fos = new FileOutputStream(targetPath + this.fileName);
      byte[] buf = new byte[1024];
      int ch = -1;
      this.downloadedBytes = 0;
      postMessage(0);
      // Reset after message 0, so a cancel requested earlier is ignored.
      this.cancelled = false;
      while (true) {
        if (this.cancelled) {
          postMessage(3);
          break;
        }
        ch = is.read(buf);
        if (ch == -1) {
          break;
        }
        fos.write(buf, 0, ch);
        this.downloadedBytes += ch;
        postMessage(1);
      }
      if (!(this.cancelled)){
        postMessage(2);
        MobileProbe.onEventEnd(null, "download apk");
      }
    } finally {
      try
      {
        if (fos != null)
          fos.close();
        is.close();
      } catch (Exception ex) {
        Log.e("tag", "error: " + ex.getMessage(), ex);
      }
    }
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
     setContentView(R.layout.applist);

     this.adapter = new AppListAdapter(this);

     // A missing key counts as a first start. The flag is committed before the installed packages
     // are recorded, so later launches skip the recording.
     if (getSharedPreferences(Constants.configName, Context.MODE_PRIVATE).getBoolean(Constants.firstStartKey, true)) {
       getSharedPreferences(Constants.configName, Context.MODE_PRIVATE).edit().putBoolean(Constants.firstStartKey, false).commit();
       AppDatabase.getInstance().recordInstalledPackages();
     }
     this.inflater = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE));
     this.loadingFooter = ((RelativeLayout)this.inflater.inflate(R.layout.loadpage, null));
     this.loadingFooter.setOnClickListener(new RefreshAppListListener(this));
     this.failedFooter = ((RelativeLayout)this.inflater.inflate(R.layout.load_failed_page, null));
     this.failedFooter.setOnClickListener(new RetryLoadAppListListener(this));
     // Emptied before the first load so the list starts from nothing on each create.
     AppGlobals.offerCache.clear();
     // The first page loads 100 ms later on the executor thread, not on the UI thread.
     executor.schedule(new LoadAppListTask(this), 100L, TimeUnit.MILLISECONDS);
     this.appListView = ((ListView)findViewById(R.id.app_list));
     // The footer is added before setAdapter because older ListView versions reject addFooterView
     // after an adapter is set.
     this.appListView.addFooterView(this.loadingFooter);
     this.appListView.setAdapter(this.adapter);
     this.appListView.setOnScrollListener(this);
  }

  protected void onResume()
  {
    // Installed flags are recomputed on every resume, such as after returning from an install, and
    // the adapter then redraws the rows.
    if ((AppGlobals.offerCache != null) && (!(AppGlobals.offerCache.isEmpty()))) {
      for (OfferItem appDetail : (Collection<OfferItem>) AppGlobals.offerCache.values()) {
        appDetail.setInstalled(ApkUtil.isInstalled(this, appDetail.getPackageName()));
      }
      this.adapter.notifyDataSetChanged();
    }
    super.onResume();
  }

  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    // For example, with first visible 15 and 6 rows showing, the last visible position is 20.
    this.lastVisibleItem = (firstVisibleItem + visibleItemCount - 1);
    if (this.adapter.count >= this.pageSize)
      this.appListView.removeFooterView(this.loadingFooter);
  }

  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    // Loads more only when the footer is the last visible row (its position equals adapter.count),
    // scrolling is idle and count ≤ pageSize. With 10 items, stopping with the footer at position
    // 10 showing schedules the next page. Once count reaches 20, onScroll removes the footer, the
    // last position is at most 19, and no further loads happen.
    if ((this.lastVisibleItem == this.adapter.count) && (scrollState == SCROLL_STATE_IDLE) && (this.adapter.count <= this.pageSize))
      executor.schedule(new LoadAppListTask(this), 100L, TimeUnit.MILLISECONDS);
  }
}
