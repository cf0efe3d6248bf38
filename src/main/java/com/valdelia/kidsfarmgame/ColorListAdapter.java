package com.valdelia.kidsfarmgame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The colour list of the drawing page. A tap picks that swatch's colour for strokes and fills,
 * recolours the tool icons and moves the tick (layer 1 of each swatch) onto it.
 */
public class ColorListAdapter extends RecyclerView.Adapter<ColorListAdapter.SwatchHolder> {

    private final MainActivity activity;
    private final ArrayList<ColorSwatch> swatches;

    public ColorListAdapter(Context context, ArrayList<ColorSwatch> swatches) {
        // context must be a MainActivity, whose tool icons follow the chosen colour.
        this.activity = (MainActivity) context;
        this.swatches = swatches;
    }

    @Override
    public SwatchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(activity);
        image.setLayoutParams(new RecyclerView.LayoutParams(Globals.colorListHeight, Globals.colorListHeight));
        return new SwatchHolder(image);
    }

    @Override
    public void onBindViewHolder(SwatchHolder holder, int position) {
        final ColorSwatch swatch = swatches.get(position);
        holder.image.setImageDrawable(swatch.layerDrawable);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Globals.selectedColor = activity.getResources().getColor(swatch.color);
                activity.updateToolColors(swatch.color);
                for (ColorSwatch other : swatches) other.layerDrawable.getDrawable(1).setAlpha(other == swatch ? 255 : 0);
                notifyDataSetChanged();
                // The eraser paints white, so picking a colour goes back to the brush.
                if (Globals.eraserMode) activity.selectBrush();
            }
        });
    }

    @Override
    public int getItemCount() {
        return swatches.size();
    }

    static class SwatchHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        SwatchHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
