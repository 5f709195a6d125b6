/*
 * Holds the download folder path, built once from Constants.drawingDir when the class loads.
 */
package com.rentalio.drawing.utils;

import com.rentalio.drawing.util.Constants;

import java.io.File;

public class PathConfig {
    /**
     * Downloads, such as the guide, go under the app's drawing folder in shared storage.
     */
    public final static String downloadDir = Constants.drawingDir + File.separator + "download";
}
