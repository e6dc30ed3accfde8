/*
 * Sets an ImageView's drawable from a url by trying a soft-reference memory cache, then a private
 * file cache, and only then a background ImageDownloadTask. viewUrls maps each waiting view to the
 * url it last asked for, so a reused view only receives its most recent image. pendingLoads maps a
 * url to the views waiting on its download, so requests for the same url share one task. The first
 * call also deletes cached files older than seven days. decodeDrawable and copy are shared with
 * the download task.
 */
package com.tallevex.image;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public final class ImageLoader {

    /**
     * View to the url it is waiting for; an entry is removed when the view asks for another url or
     * its image arrives.
     */
    static Map viewUrls = new Hashtable();
    /**
     * Url to the list of views waiting on that url's running download.
     */
    static Map pendingLoads = new Hashtable();

    public static void load(ImageView view, String url) {
        Context context = view.getContext();

        // The sweep runs once per process, on the first load; its failures are ignored so loading
        // goes on.
        if (!cleaned) {
            cleaned = true;
            try {
	            String[] files = context.getFilesDir().list();
	            if (files != null) {
	            	for(String name : files) {
	        			if (name.endsWith(".urlimage")) {
	        				File file = new File(context.getFilesDir().getAbsolutePath() + "/" + name);
	        				// The 1000l makes the last multiply long; 7*24*60*60*1000 =
	        				// 604,800,000 ms, which is seven days.
	        				if (System.currentTimeMillis() > file.lastModified() + 7 * 24 * 60 * 60 * 1000l) {
	        					file.delete();
	        				}
	        			}
	        		}
	            }
            }
            catch (Exception ignore) {
            }
        }
        
        // Drops any earlier wait, so a download for the view's previous url no longer sets this
        // view.
        if (view != null)
            viewUrls.remove(view);

        // Empty input or the literal text null or NULL clears the image and starts nothing.
        if ((url == null || url.equals("") || url.equals("null") || url.equals("NULL"))) {
            if (view != null)
                view.setImageDrawable(null);
            return;
        }
        
        MemoryCache cache = MemoryCache.getInstance();
        // Entries are SoftReferences, so a present entry can still yield null once the collector
        // has cleared it.
        SoftReference reference = (SoftReference) cache.entries.get(url);
        Drawable drawable = null;
        if (reference != null) {
            drawable = (Drawable) reference.get();
            // the soft reference was cleared, drop the stale entry
            if (drawable == null)
                cache.entries.remove(url);
        }
        if (drawable != null) {
            if (view != null)
                view.setImageDrawable(drawable);
            return;
        }

        // The file name depends only on url.hashCode(); for example, a url hashing to -42 is
        // stored as -42.urlimage.
        String name = url.hashCode() + ".urlimage";
        File file = context.getFileStreamPath(name);
        if (file.exists()) {
        	try {
	        	
	        	// Files younger than three days (259,200,000 ms) are decoded from disk; older ones
	        	// fall through to a download that rewrites them.
	        	long ttl = 3 * 24 * 60 * 60 * 1000l; //default to 3 days;
	        	if (ttl == Integer.MAX_VALUE || System.currentTimeMillis() < file.lastModified() + ttl) {
	                FileInputStream in = context.openFileInput(name);
	                drawable = decodeDrawable(context, in);
	                in.close();
	                
	                if (view != null)
	                    view.setImageDrawable(drawable);
	                // Also fills memory so the next load of this url skips the disk.
	                cache.put(url, drawable);
	                return;
	        	}
        	}
        	catch (Exception ignore) {
        	}
        }
        
        if (view != null) {
        	// Blanks the view so it does not keep showing an older image, then records the url it
        	// now waits for.
        	view.setImageDrawable(null);
            viewUrls.put(view, url);
        }

        //check if we're already downloading the url.
        List views = (List)pendingLoads.get(url);
        // A download for this url is already running; joining its list means that task will set
        // this view as well.
        if (views != null) {
            if (view != null)
                views.add(view);
            return;
        }

        views = new ArrayList();
        if (view != null)
            views.add(view);
        pendingLoads.put(url, views);

        // The task receives the exact list stored in pendingLoads and the file name checked above.
        new ImageDownloadTask(url, context, name, cache, views).execute();
    }

    /**
     * Builds Resources once, from the first caller's assets, metrics and configuration; later
     * calls reuse them whatever context they pass.
     */
    static BitmapDrawable decodeDrawable(Context context, InputStream in) {
        if (displayMetrics == null) {
            // The resources carry the display metrics; a view's context need not be an Activity.
            displayMetrics = context.getResources().getDisplayMetrics();
            AssetManager assetManager = context.getAssets();
            resources = new Resources(assetManager, displayMetrics, context.getResources().getConfiguration());
        }
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        return new BitmapDrawable(resources, bitmap);
    }


    /**
     * Becomes true once the stale-file sweep has run.
     */
    private static boolean cleaned = false;
    private static DisplayMetrics displayMetrics;
    private static Resources resources;

    /**
     * Copies in 1 KB chunks until end of stream and returns the total byte count; neither stream
     * is closed here.
     */
    public static int copy(InputStream is, OutputStream os) throws IOException {
    	byte[] buffer = new byte[1024];
    	int bytes = 0;
    	int count = 0;
    	while((bytes = is.read(buffer)) != -1) {
    		os.write(buffer, 0, bytes);
    		count += bytes;
    	}
    	return count;
    }
}
