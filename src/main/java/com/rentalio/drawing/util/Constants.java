/*
 * Shared constants: palette color resource ids and the storage paths for drawings.
 */
package com.rentalio.drawing.util;

import android.os.Environment;

import com.rentalio.drawing.R;

import java.io.File;

public class Constants {
    /**
     * Holds resource ids, not color values; resolve them through Resources before drawing.
     */
    public final static int paletteColors[] = {
            R.color.text_dark,
            R.color.theme_blue_accent,
            R.color.theme_purple_accent,
            R.color.theme_red_accent,
            R.color.green,
            R.color.theme_purple_background,
            R.color.theme_blue_primary_dark,
            R.color.theme_green_accent
    };

    public final static String externalStorageRoot =
            Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Built once when the class loads: the external storage root, then Drawing, then palette below
     * it.
     */
    public final static String drawingDir = externalStorageRoot
                                    + File.separator + "Drawing";

    public final static String paletteDir = drawingDir + File.separator + "palette";

}
