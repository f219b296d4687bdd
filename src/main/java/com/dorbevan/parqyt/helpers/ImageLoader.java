/*
 * Loads images into views with Glide, center-cropped and with a placeholder, either as they are or
 * wrapped in a circular drawable.
 */
package com.dorbevan.parqyt.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.makeramen.roundedimageview.RoundedImageView;

public class ImageLoader {

    /**
     * Does nothing when context is null, not even showing the placeholder. Using the application
     * context ties the request to the app rather than to an activity's lifecycle.
     */
    public static void loadImage(Context context, String url, int placeHolderId, ImageView imageView) {

        if (context != null) {
            com.bumptech.glide.Glide.with(context.getApplicationContext())
                    .load(url)
                    .centerCrop()
                    .placeholder(placeHolderId)
                    .into(imageView);
        }
    }

    public static void loadRoundedImage(final Context context, String url, int placeHolderId, final RoundedImageView view) {

        // Passes the given context to Glide, so the load follows that context's lifecycle; the
        // context is also captured for its resources in setResource.
        if (context != null) {
            com.bumptech.glide.Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(placeHolderId)
                    .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(view) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            
                            circularDrawable.setCircular(true);

                            view.setImageDrawable(circularDrawable);
                        }
                    });
        }
    }
}
