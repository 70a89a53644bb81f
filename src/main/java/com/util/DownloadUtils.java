/*
 * Queues a download through Android's DownloadManager and stores the returned id in the private
 * "download" preferences under "id".
 */
package com.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

public class DownloadUtils {

    public static void download(String url, Context cxt) {
        try {
            DownloadManager downloadManager = (DownloadManager) cxt.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(url);
            // A non-HTTP(S) URI makes this constructor throw. That and any other exception is
            // printed and swallowed, so callers get no failure signal.
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            request.setVisibleInDownloadsUi(true);

            long id = downloadManager.enqueue(request);
            // Remember the download id so completion can be matched later
            SharedPreferences.Editor editor = cxt.getSharedPreferences("download", Context.MODE_PRIVATE).edit();
            // Each call overwrites the stored id, so only the latest download can be matched.
            editor.putLong("id", id);

            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
