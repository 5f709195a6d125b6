/*
 * Static helpers for creating directories, listing and deleting files, opening a PDF in another
 * app and formatting a file size.
 */
package com.rentalio.drawing.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 文件操作工具类
 */
public class FileUtils {

    /**
     * 创建目录
     * @param path 需要创建的目录
     * @return True if创建成功
     */
    public static boolean createDirectory(String path) {
        File dir = new File(path);
        // mkdirs also returns false when the directory already exists.
        return dir.mkdirs();
    }

    /**
     * 列出目录下所有文件的路径
     * @param path 文件夹路径
     * @return List<String> 文件路径List
     */
    public static List<String> listImages(String path) {
        List<String> list = new ArrayList<>();
        File dir = new File(path);
        // listFiles gives null when the path is missing or is not a directory, so the result is
        // then an empty list; subdirectories are listed too.
        File[] files = dir.listFiles();
        if (files != null) {
            for(File file : files) {
                // Parsing the absolute path and calling toString gives the same string back, so
                // each entry is a plain path.
                Uri uri = Uri.parse(file.getAbsolutePath());
                list.add(uri.toString());
            }
        }
        return list;
    }

    /**
     * 删除文件
     * @param filePath 待删除文件完全路径
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            file.delete();
            return true;
        }
        return false;
    }

    /**
     * 用能查看PDF的应用打开文件
     */
    public static void openFile(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/pdf");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 文件大小，以kb计，保留decimals位小数，如 "12.50"
     */
    public static String formatFileSize(String path, int decimals) {
        // Divides the byte length by 1024.0 before formatting: 12800 bytes with decimals 2 gives
        // "12.50", and a missing file has length 0 and gives "0.00".
        return String.format(Locale.US, "%." + decimals + "f", new File(path).length() / 1024.0);
    }
}
