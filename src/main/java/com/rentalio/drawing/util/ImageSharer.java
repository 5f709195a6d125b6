/*
 * Sends an image uri to other apps through a chooser whose title is the given text.
 */
package com.rentalio.drawing.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ImageSharer {

    /**
     * Offers the image to the apps that take ACTION_SEND, through the system chooser.
     */
    public static void shareImage(Activity activity, Uri uri, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The wildcard type lets any app that accepts images of any format appear.
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
