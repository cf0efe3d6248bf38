/*
 * Supplies one image view per colouring page to a list or grid. Each row is a quarter of the
 * screen height, and the page's drawable is decoded with the activity's quarterSizeOptions on
 * every call.
 */
package com.valdelia.kidsfarmgame;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Thumbnails of Globals.coloringPages for the colouring-page grid, in the same order, so a grid
 * position is a page index.
 */
public class ColoringPageAdapter extends BaseAdapter {

    private final MainActivity activity;

    public ColoringPageAdapter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return Globals.coloringPages.length;
    }

    @Override
    public Object getItem(int position) {
        return Globals.coloringPages[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is an ImageView; otherwise a new one is built on
        // the activity.
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
        image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Globals.screenHeight / 4));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The bitmap is decoded again each time a cell is shown, because no cache is kept here.
        image.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), Globals.coloringPages[position], activity.quarterSizeOptions));
        return image;
    }
}
