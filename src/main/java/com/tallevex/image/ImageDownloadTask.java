/*
 * Downloads one image url on a background thread, saves the bytes to a private app file, and
 * decodes that file into a drawable. On the UI thread, onPostExecute then caches the result and
 * sets it on the waiting ImageViews. It shares ImageLoader's static viewUrls and pendingLoads
 * maps. Its views list is the same list object ImageLoader stores in pendingLoads, so views that
 * join while the download runs are served too.
 */
package com.tallevex.image;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

final class ImageDownloadTask extends AsyncTask {

	final String url;
	final Context context;
	final String fileName;
	final Drawable placeholder;
	final MemoryCache cache;
	/**
	 * The list held under url in ImageLoader.pendingLoads; load keeps appending to it until
	 * onPostExecute removes that entry.
	 */
	final List views;
	
	ImageDownloadTask(String url, Context context, String fileName, MemoryCache cache, List  views) {
		this.url = url;
		this.context = context;
		this.fileName = fileName;
		this.placeholder = null;
		this.cache = cache;
		this.views = views;
	}

	/**
	 * The params array is ignored; everything the download needs was passed to the constructor.
	 */
	@Override protected final Object doInBackground(Object[] params) {
		return download();
	}
	
	@Override protected final void onPostExecute(Object result) {
		Drawable drawable = (Drawable)result;
		if (drawable == null) {
			drawable = placeholder;
		}
		
        // After this, a later load for the url no longer joins this list; it reads the memory or
        // disk cache or starts a new task.
        ImageLoader.pendingLoads.remove(url);
        // On failure this stores a reference to null, which load reads as a cleared entry and
        // drops.
        cache.put(url, drawable);
        
        for (Object item : views) {
            ImageView view = (ImageView)item;
            String viewUrl = (String)ImageLoader.viewUrls.get(view);
            // A view that has since been given a different url keeps its newer mapping and is not
            // overwritten with this image.
            if (url.equals(viewUrl)) {
            	ImageLoader.viewUrls.remove(view);
                if (drawable != null) {
                    view.setImageDrawable(drawable);
                }
            }
        }	
	        
	}

	/**
	 * @return the downloaded drawable, or null if failed
	 */
	private Drawable download() {
		HttpURLConnection conn = null;
        BitmapDrawable drawable = null;
		try {
            URL theUrl = new URL(url);
            conn = (HttpURLConnection)theUrl.openConnection();

            int responseCode = conn.getResponseCode();
            // Any status other than 200 returns null without creating the file.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream in = conn.getInputStream();
                    
                // The file name comes from load, so the file later serves as load's disk cache for
                // this url.
                FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                try {
                    ImageLoader.copy(in, out);
                } finally {
                    out.close();
                    in.close();
                }

                // The image is decoded from the saved copy, since the network stream was consumed
                // and closed above.
                FileInputStream fileIn = context.openFileInput(fileName);
                drawable = ImageLoader.decodeDrawable(context, fileIn);
                fileIn.close();
            }
            return drawable;
        }
        catch (Exception ignore) {
        	return null;
        }
        finally {
            // Runs on every path, including after a successful return.
            if (conn != null)
                conn.disconnect();
        }
	}

}
