package com.valdelia.kidsfarmgame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Prepares the exit dialog off the UI thread: decodes its three pictures and sets the links to
 * this app's store page, then has the activity build the dialog on the UI thread.
 */
public class StoreLinks extends Thread {

    public static Bitmap noThanksBitmap, rateBitmap, moreAppsBitmap;
    public static String storeUrl, detailsPrefix, appId;

    private final MainActivity activity;

    public StoreLinks(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        noThanksBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.exit_no_thanks);
        rateBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.exit_rate);
        moreAppsBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.exit_more_apps);
        detailsPrefix = "market://details?id=";
        appId = activity.getPackageName();
        storeUrl = detailsPrefix + appId;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.createExitDialog();
            }
        });
    }
}
