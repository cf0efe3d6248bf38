/*
 * Pairs a colour resource id with a two-layer drawable: the swatch picture underneath and a tick
 * on top. ColorListAdapter shows the tick by setting layer 1's alpha to 255 and hides it with 0,
 * and only the green swatch starts ticked.
 */
package com.valdelia.kidsfarmgame;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public class ColorSwatch {

    public LayerDrawable layerDrawable;

    public int color;
    public ColorSwatch(int color) {
        this.color=color;
    }
    /**
     * Call this before the swatch is bound, since layerDrawable stays null until then. The context
     * must be a MainActivity, because the tick comes from its tickBitmap.
     */
    public void setup(Drawable originalDrawable, Context context){
        Drawable tick=new BitmapDrawable(context.getResources(),((MainActivity)context).tickBitmap);
        tick.setAlpha(0);
        if(color==R.color.green)
            tick.setAlpha(255);
        Drawable[] drawables = {originalDrawable,tick};
        layerDrawable=new LayerDrawable(drawables);
        layerDrawable.setLayerInset(0, 0, 0, 0, 0);
        layerDrawable.setLayerInset(1, 0, 0, 0, 0);
    }
}
