/*
 * doInBackground runs on a worker thread, copies the HTTP body into a ".part" file beside the
 * target and renames it once complete. Percent updates and the final result reach the
 * DownloadListener through onProgressUpdate and onPostExecute. The listener may be left unset.
 */
package com.rentalio.drawing.utils;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file over HTTP in the background: execute(url, dir, fileName). Progress in percent,
 * then success or the error, reach the listener on the main thread.
 */
public class DownloadTask extends AsyncTask<String, Integer, String> {

    private DownloadListener downloadListener;

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * @return null on success, else the error message
     */
    @Override
    protected String doInBackground(String... params) {
        // params[0] is the URL, params[1] the folder and params[2] the file name; the folder must
        // already exist for the stream to open.
        File file = new File(params[1], params[2]);
        // Written under another name first, so a broken download never stands as the file.
        File part = new File(params[1], params[2] + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(params[0]).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // A non-200 reply, for instance a 404, ends here as "HTTP 404" before any file is
                // created.
                return "HTTP " + connection.getResponseCode();
            }
            // getContentLength gives -1 when the server sends no length, and then no progress is
            // published at all.
            long total = connection.getContentLength();
            long done = 0;
            int percent = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    // Publishes only when the whole percent changes. With a total of 200000 bytes,
                    // 8192 bytes read gives 819200 / 200000 = 4, and the next read gives 8.
                    if (total > 0 && done * 100 / total != percent) {
                        percent = (int) (done * 100 / total);
                        publishProgress(percent);
                    }
                }
            }
            if (!part.renameTo(file)) {
                return "cannot write " + file;
            }
            return null;
        } catch (IOException e) {
            // Removes the partial file; the target file is never touched on this path.
            part.delete();
            return e.toString();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (downloadListener != null) {
            downloadListener.onProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(String error) {
        if (downloadListener == null) {
            return;
        }
        if (error == null) {
            downloadListener.onSuccess();
        } else {
            downloadListener.onError(error);
        }
    }

    public interface DownloadListener {
        void onSuccess();

        void onError(String err);

        void onProgress(int progress);
    }
}
