package com.image.loading;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * Stand-in for the image loading library: with(context).load(file).into(view), handed on to
 * Picasso.
 */
public class ImageFetcher {

    public static Picasso with(Context context) {
        return Picasso.with(context);
    }
}
