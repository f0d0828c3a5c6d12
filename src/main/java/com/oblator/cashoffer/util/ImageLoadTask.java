/*
 * Downloads the first URL argument into a Drawable on a background thread, then sets it on the
 * view on the UI thread; setImageView must come before execute, because onPostExecute uses the
 * field.
 */
package com.oblator.cashoffer.util;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads a picture from its URL off the UI thread and shows it in the image view.
 */
public final class ImageLoadTask extends AsyncTask<String, Void, Drawable> {
	private ImageView imageView;

	public final void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	protected final Drawable doInBackground(String... urls) {
		try {
			InputStream is = new URL(urls[0]).openStream();
			// The URL also serves as the drawable's source name.
			Drawable drawable = Drawable.createFromStream(is, urls[0]);
			is.close();
			return drawable;
		} catch (Exception e) {
			Log.w(Constants.logTag, "image failed: " + urls[0], e);
			// Any failure, such as a bad URL or a network error, is logged and gives null, so the
			// view keeps its current image.
			return null;
		}
	}

	@Override
	protected final void onPostExecute(Drawable drawable) {
		if (drawable != null) {
			imageView.setImageDrawable(drawable);
		}
	}
}
