/*
 * Reads the stored download id, asks DownloadManager whether that download is still pending,
 * running or paused, and queues a new request only when it is not. The id that enqueue returns is
 * stored through SpUtils, so the check also works after the app restarts. A download that has
 * finished, failed or been removed does not block a new one.
 */
package com.velrolin.zhengqi.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

/**
 * Downloads a new APK through the system DownloadManager. The id of the download is kept under
 * "downloadId" (SplashActivityadd clears it at start), so a second tap while it runs starts no
 * second download.
 */
public class ApkUpdateUtils {
    private static final String KEY_DOWNLOAD_ID = "downloadId";

    public static void download(Context context, String url, String title) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        SpUtils sp = SpUtils.getInstance(context);
        // -1 means no download id has been stored.
        long id = sp.getLong(KEY_DOWNLOAD_ID, -1L);
        if (id != -1L && isRunning(manager, id)) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription("正在下载新版本");
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Saved under the app's external files folder, in the downloads directory, named after the
        // title; a title of "v2" gives "v2.apk".
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, title + ".apk");
        // The new id replaces the old one, so only the latest download is checked next time.
        sp.putLong(KEY_DOWNLOAD_ID, manager.enqueue(request));
    }

    private static boolean isRunning(DownloadManager manager, long id) {
        Cursor c = manager.query(new DownloadManager.Query().setFilterById(id));
        // A null cursor counts as not running, so a new download is allowed.
        if (c == null) {
            return false;
        }
        try {
            // No row means DownloadManager no longer knows this id, for example after the download
            // was removed.
            if (!c.moveToFirst()) {
                return false;
            }
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            return status == DownloadManager.STATUS_PENDING || status == DownloadManager.STATUS_RUNNING
                    || status == DownloadManager.STATUS_PAUSED;
        } finally {
            // Closed in finally, so the cursor is released even when reading the status throws.
            c.close();
        }
    }
}
