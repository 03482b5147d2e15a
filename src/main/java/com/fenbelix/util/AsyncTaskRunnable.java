/*
 * Shows the progress of an APK download in a custom notification and, on success, opens the
 * downloaded file with an install intent. Callers set a status code and a size through setDatas,
 * then call run, which acts on the values set most recently. Status 16 updates the percentage text
 * and progress bar, 17 completes and cancels the notification, shows a toast and starts the
 * installer, and 18 shows a failure text; other codes do nothing. One Notification and one
 * RemoteViews are reused across all calls.
 */
package com.fenbelix.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.fenbelix.R;

import java.io.File;
import java.text.DecimalFormat;

public class AsyncTaskRunnable implements Runnable{
	  

	    // notification id
	    private static final int NOTIFICATION_ID = 1;
	    private NotificationManager mNotificationManager;
	    private Notification mNotification;

	    private int mStatus;
	    private float mSize;
	    private Context mContext;
	    private RemoteViews mRemoteViews;
	    public static final String TAG = "AsyncTaskRunnable";
	    /**
	     * File name under the AsyncTaskDownload folder that the success branch opens; set it
	     * before run handles status 17.
	     */
	    public String appname="bmmy.apk";
	    public void setAppname(String appname) {
			this.appname = appname;
		}

	    /**
	     * The notification and its custom layout are built once here, so each run overwrites the
	     * previous text and progress rather than creating a new notification.
	     */
	    public AsyncTaskRunnable(Context context) {
	        mContext = context;
	        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	        mNotification = new Notification();
	        mNotification.icon = R.mipmap.logo;
	        mNotification.tickerText = mContext.getResources().getString(R.string.app_name);
	        mRemoteViews = new RemoteViews(mContext.getPackageName(), R.layout.down_notification);
	        mRemoteViews.setImageViewResource(R.id.id_download_icon, R.mipmap.logo);

	    }

	    /**
	     * size is read as a percentage on a 0–100 scale, matching the progress bar maximum of 100
	     * used in run.
	     */
	    public void setDatas(int status, float size) {
	        mStatus = status;
	        mSize = size;
	    }

	    @Override
	    public void run() {

	        switch (mStatus) {
	            case 16: // downloading
	                // For example, mSize 42.567f is shown as "42.57", while the bar gets 42
	                // because the int cast truncates.
	                DecimalFormat decimalFormat = new DecimalFormat("0.00");
	                String progress = decimalFormat.format(mSize);
	                Log.d(TAG, "the progress of the download " + progress);
	                mRemoteViews.setTextViewText(R.id.id_download_textview, "正在下载 : " + progress + " %");
	                mRemoteViews.setProgressBar(R.id.id_download_progressbar, 100, (int) mSize, false);
	                mNotification.contentView = mRemoteViews;
	                mNotificationManager.notify(NOTIFICATION_ID, mNotification);
	                break;
	            case 17: // download succeeded
	                mRemoteViews.setTextViewText(R.id.id_download_textview, "下载成功 ! ");
	                mRemoteViews.setProgressBar(R.id.id_download_progressbar, 100, 100, false);
	                mNotification.contentView = mRemoteViews;
	                mNotificationManager.notify(NOTIFICATION_ID, mNotification);
	                // Posting and then cancelling at once means no download notification remains
	                // after success.
	                mNotificationManager.cancel(NOTIFICATION_ID);

	                Toast.makeText(mContext, "下载成功 ", Toast.LENGTH_SHORT).show();

	                Intent intent = new Intent(Intent.ACTION_VIEW);
	                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
	                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	                    Uri contentUri = FileProvider.getUriForFile(
	                            mContext, "android.support.v4.fileProvider",
	                            new File(Environment.getExternalStorageDirectory()
	                            		.toString()+ "/AsyncTaskDownload/" 
	                            		+ appname)
	                    );
	                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
	                } else {
	                    // Older versions accept a plain file Uri. NEW_TASK lets startActivity run
	                    // from a non-activity context.
	                    intent.addCategory(Intent.CATEGORY_DEFAULT);
	                    intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory()
	                            .toString() + "/AsyncTaskDownload/"
	                            + appname)),
	                            "application/vnd.android.package-archive");
	                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                }
	                mContext.startActivity(intent);
	                break;
	            case 18: // download failed
	                // Cancel followed by notify re-posts the notification with the failure text,
	                // leaving the bar at the last size.
	                mNotificationManager.cancel(NOTIFICATION_ID);
	                mRemoteViews.setTextViewText(R.id.id_download_textview, "下载失败");
	                mRemoteViews.setProgressBar(R.id.id_download_progressbar, 100, (int) mSize, false);
	                mNotification.contentView = mRemoteViews;
	                mNotificationManager.notify(NOTIFICATION_ID, mNotification);
	                break;
	            // Unknown status codes leave the notification as it is.
	            default:
	                break;

	        }

	    }
	}
