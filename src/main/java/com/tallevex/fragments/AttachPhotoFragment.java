/*
 * Lets the user attach a photo through a context menu on the attach button, either by taking one
 * with the camera or by picking one from the gallery. Either result ends by restarting loader 100,
 * which queries photoUri for the image's file path. onLoadFinished then decodes that file at
 * reduced size and hands the bitmap to setPhoto. photoUri is the state that the menu, the activity
 * result and the loader share, so it must be set before the loader restarts.
 */
package com.tallevex.fragments;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.tallevex.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class AttachPhotoFragment
        extends BaseFragment
        implements LoaderManager.LoaderCallbacks, View.OnClickListener
{
    /**
     * Assigned in initViews and wired in onActivityCreated, so showAttachButton and the listeners
     * need initViews to have run first.
     */
    ImageButton attachButton;

    /**
     * URI of the photo being taken or picked.
     */
    protected Uri photoUri;

    /**
     * Decodes the file in two passes: bounds only, then at a power-of-two sample size so the
     * longer side lands near 480 pixels. Returns null if either stream can't be opened or read,
     * since the IOException is swallowed.
     */
    private static Bitmap decodeSampledBitmap(final File file)
    {
        final int targetWidth = 480;

        Bitmap bitmap = null;

        try
        {
            // Read only the image bounds first
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            final FileInputStream in1 = new FileInputStream(file);

            // With inJustDecodeBounds set, this fills outWidth and outHeight without allocating
            // pixels.
            BitmapFactory.decodeStream(in1, null, options);
            in1.close();

            // The exponent is round(log2(longer side / 480)). For 1920x1080 it is log2(4) = 2,
            // giving 4 and a 480x270 bitmap. For a 1000 px side it is round(1.06) = 1, giving 2
            // and 500 px. Images of 480 or less keep sample size 1.
            final int sampleSize = (options.outHeight > targetWidth || options.outWidth > targetWidth)
                                     ? (int)Math.pow(2,
                                                     (int)Math.round(Math.log((double)targetWidth /
                                                                              Math.max(options.outHeight, options.outWidth)) / Math.log(0.5)))
                                     : 1;

            // Now decode just the size we want
            final BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
            sampleOptions.inSampleSize = sampleSize;

            // A second stream is opened because the bounds pass consumed the first one.
            final FileInputStream in2 = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(in2, null, sampleOptions);
            in2.close();
        }
        catch (final IOException ignored) {}

        return bitmap;
    }

    @Override
    protected void initViews()
    {
        super.initViews();

        attachButton = (ImageButton)findView(R.id.btnAttachAPhoto);
    }

    /**
     * Empty here; overriding it is the way to use the decoded bitmap, which may be null.
     */
    protected void setPhoto(final Bitmap bitmap)
    {

    }

    /**
     * Makes the attach button visible.
     */
    protected final void showAttachButton()
    {
        attachButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // A plain click opens the same context menu a long press would, since the button is also
        // registered for it.
        attachButton.setOnClickListener(this);
        registerForContextMenu(attachButton);
    }

    @Override
    public void onActivityResult(final int requestCode,
                                 final int resultCode,
                                 final Intent data)
    {
        // Canceled or failed results leave photoUri and the loader untouched.
        if (resultCode == Activity.RESULT_OK)
        {
            // Make sure we have the most-recent photo. Force a reload
            // so we don't re-use an old value.
            final Loader loader = getLoaderManager().getLoader(100);

            if (loader != null)
            {
                loader.onContentChanged();
            }

            switch (requestCode)
            {
                // Request 1 is the camera capture; the photo was written to photoUri set before
                // launch, so the loader is restarted for that URI.
                case 1:
                    getLoaderManager().restartLoader(100, null, this);
                    break;

                case 2:
                    // Request 2 is the gallery pick; the loader is restarted for the picked URI.
                    photoUri = data.getData();
                    getLoaderManager().restartLoader(100, null, this);
                    break;
            }
        }
    }

    @Override
    public void onClick(final View view)
    {
        view.showContextMenu();
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item)
    {
        boolean handled = true;

        switch (item.getItemId())
        {
            case 0:
                // Take a photo
                final ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "dtt-checkin.jpg");
                values.put(MediaStore.Images.Media.DESCRIPTION, "Drink To This Check-In Photo");

                // Set up the photo URI
                photoUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // Inserting a MediaStore row first gives a content URI that the camera app writes
                // into through EXTRA_OUTPUT. Request code 1 lets onActivityResult reload that same
                // URI.
                final Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(takePhotoIntent, 1);
                break;

            case 1:
                // Attach a photo
                final Intent attachPhotoIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 2 makes onActivityResult take the picked URI from the result
                // intent.
                startActivityForResult(attachPhotoIntent, 2);
                break;

            default:
                handled = super.onContextItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu,
                                    final View view,
                                    final ContextMenu.ContextMenuInfo menuInfo)
    {
        if (view.getId() == R.id.btnAttachAPhoto)
        {
            // The take-a-photo item, id 0, is added only on devices reporting a camera, so
            // otherwise the gallery item, id 1, is the only choice. These ids are the cases
            // onContextItemSelected switches on.
            if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA))
            {
                menu.add(Menu.NONE, Menu.NONE + 0, Menu.NONE + 0, R.string.take_a_photo);
            }
            menu.add(Menu.NONE, Menu.NONE + 1, Menu.NONE + 1, R.string.attach_a_photo);
        }
        else
        {
            super.onCreateContextMenu(menu, view, menuInfo);
        }
    }

    @Override
    public Loader onCreateLoader(final int id, final Bundle args)
    {
        // Projects only the DATA column, which holds the file path onLoadFinished reads.
        return new CursorLoader(getActivity(),
                photoUri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
    }

    @Override
    public void onLoadFinished(final Loader loader, final Object data)
    {
        final Cursor photo = (Cursor)data;

        // An empty cursor leaves the current photo unchanged.
        if (photo.moveToFirst())
        {
            final String photoPath = photo.getString(photo.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            final File file = new File(photoPath);
            final Bitmap source = decodeSampledBitmap(file);

            setPhoto(source);
        }
    }

    @Override
    public void onLoaderReset(final Loader loader)
    {
    }
}
