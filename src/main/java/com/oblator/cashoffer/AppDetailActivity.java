/*
 * Shows one cached offer (icon, title, size, description and screenshots) and downloads its file,
 * reporting progress through a handler. onResume reads the offer index from the launching intent,
 * looks it up in the shared offer cache, and rebuilds the views on every resume; the install
 * button's listener gets the same index. downloadFile streams the file on the calling thread and
 * posts numbered messages: 0 at start, 1 after each chunk, 2 on completion and 3 on cancellation.
 * totalBytes and downloadedBytes carry the progress figures.
 */
package com.oblator.cashoffer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblator.cashoffer.customview.PicFlingView;
import com.oblator.cashoffer.model.AppGlobals;
import com.oblator.cashoffer.model.OfferItem;
import com.oblator.cashoffer.util.CommonUtils;
import com.oblator.cashoffer.util.Constants;
import com.oblator.cashoffer.util.ImageLoadTask;
import com.huluwa.oblator.cashoffer.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class AppDetailActivity extends Activity
{
  Dialog dialog;
  int totalBytes;
  int downloadedBytes;
  String fileName;
  public Thread downloadThread;
  private RelativeLayout picLayout;
  private Button installButton;
  LayoutInflater inflater;
  TextView percentText;
  TextView statusText;
  Button cancelButton;
  ProgressBar progressBar;
  private ImageView iconView;
  private TextView nameView;
  private TextView sizeView;
  private TextView descView;
  /**
   * Checked before each read; once it is true, the loop posts message 3 and stops, and message 2
   * is not sent.
   */
  boolean cancelled = false;
  private Handler handler = new DownloadProgressHandler(this);

  private void postMessage(int what)
  {
    Message m = new Message();
    m.what = what;
    this.handler.sendMessage(m);
  }

  public final void downloadFile(String path, String targetPath)
    throws IOException
  {
    this.fileName = path.substring(path.lastIndexOf("/") + 1);
    URL url = new URL(path);
    URLConnection conn = url.openConnection();
    conn.connect();
    InputStream is = conn.getInputStream();
    FileOutputStream fos = null;
    try {
      this.totalBytes = conn.getContentLength();
      // When the server sends no length (-1) or zero, this throws before any file is created or
      // message is posted, and the finally block still closes the input stream.
      if (this.totalBytes <= 0)
        throw new RuntimeException("无法获知文件大小 ");
      if (is == null)
        throw new RuntimeException("stream is null");
      fos = new FileOutputStream(targetPath + this.fileName);
      byte[] buf = new byte[1024];
      int ch = -1;
      this.downloadedBytes = 0;
      postMessage(0);
      // Reset after message 0 is posted, so a cancel set before this point is discarded.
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
        // For a 2500-byte file, reads of up to 1024 bytes post message 1 at least three times,
        // with downloadedBytes reaching 1024, 2048 and then 2500 when each read is full.
        this.downloadedBytes += ch;
        postMessage(1);
      }
      if (!(this.cancelled))
        postMessage(2);
    } finally {
      // Close failures are logged rather than thrown, so they do not replace an exception already
      // leaving the try block.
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

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.app_detail);
  }

  protected void onResume()
  {
    this.inflater = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    // Falls back to index 1 when the intent carries no "appindex" extra.
    int appIndex = getIntent().getIntExtra("appindex", 1);
    OfferItem app = (OfferItem)AppGlobals.offerCache.get(appIndex);

    this.iconView = ((ImageView)findViewById(R.id.icon_path));

    this.iconView.setBackgroundDrawable(Drawable.createFromPath(app.getIconPath()));

    this.nameView = ((TextView)findViewById(R.id.app_name));
    this.nameView.setText(app.getTitle());

    this.sizeView = ((TextView)findViewById(R.id.size));
    // Bytes are divided by 1,000,000, which gives decimal megabytes: 2,500,000 bytes becomes 2.5
    // before the shared moneyFormat formats it.
    this.sizeView.setText("文件大小: " + Constants.moneyFormat.format(app.getSize() / 1000000.0D) + " MB");

    this.descView = ((TextView)findViewById(R.id.app_description));
    this.descView.setText(app.getDescription());

    this.picLayout = ((RelativeLayout)findViewById(R.id.pic_layout));
    // A return to this screen builds the screenshots anew in place of the earlier ones
    this.picLayout.removeAllViews();
    LinearLayout picViewFlipper = (LinearLayout)this.inflater.inflate(R.layout.view_flipper_template, null);
    PicFlingView flipper = (PicFlingView)picViewFlipper.getChildAt(0);
    if (app.getPicCount() >  0) {
      String baseUrl = app.getIconUrl().substring(0, app.getIconUrl().length() - 4);
      for (int i = 1; i <= app.getPicCount(); ++i) {
        // Full width, with a height derived from the screen density recorded at startup.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            CommonUtils.scaleSize(AppGlobals.density));
        ImageView picImage = new ImageView(this);
        picImage.setLayoutParams(params);

        // Each screenshot loads in its own asynchronous task, and its ImageView goes into the
        // flipper at once, before that load finishes.
        ImageLoadTask task = new ImageLoadTask();
        task.setImageView(picImage);
        task.execute(new String[] { baseUrl + "_" + i + ".jpg" });

        flipper.addView(picImage);
      }
    }
    this.picLayout.addView(picViewFlipper);
    this.installButton = ((Button)findViewById(R.id.install_button));
    this.installButton.setOnClickListener(new AppDetailInstallClickListener(this, appIndex));

    super.onResume();
  }
}
