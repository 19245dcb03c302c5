/*
 * Queues an install package download with the system DownloadManager, names the file after the
 * last URL path segment, and returns the id the DownloadManager assigns.
 */
package com.quarilia.mit_atrade.commons.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.quarilia.mit_atrade.commons.base.log.Logger;

/**
 * 新版本安装包下载(系统 DownloadManager，下载到应用的下载目录，完成后通知栏提示)
 */
public final class AppDownloader {

    private static final String logTag = Logger.getTag(AppDownloader.class);

    private final Context context;

    public AppDownloader(Context context) {
        this.context = context;
    }

    /** 返回下载任务ID */
    public long download(String url) {
        Uri uri = Uri.parse(url);
        // For a URL ending in /files/app.apk the name is app.apk; a URL with no path segment falls
        // back to update.apk.
        String name = uri.getLastPathSegment() == null ? "update.apk" : uri.getLastPathSegment();
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(name);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Saves the file into the app's own external files directory, under Downloads.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, name);
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = dm.enqueue(request);
        Logger.info(logTag, "开始下载 " + url + " id=" + id);
        return id;
    }
}
