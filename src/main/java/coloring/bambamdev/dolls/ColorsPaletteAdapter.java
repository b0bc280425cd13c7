/*
 * Shows a palette of colour swatches in a RecyclerView and reports taps to the hosting Context,
 * which must implement onPickedColor or the constructor's cast fails. Each holder shows the circle
 * drawable tinted with the colour at its position, and selectedPosition marks the swatch drawn
 * with a black ring. A tap passes the position, not the colour value, to pickedColor, stores it as
 * the selection and rebinds every item.
 */
package coloring.bambamdev.dolls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ColorsPaletteAdapter extends RecyclerView.Adapter<ColorsPaletteAdapter.PaletteHolder> {

    private int[] mColorsPalette;
    private Context mContext;
    private onPickedColor mPickedColor;
    /**
     * Starts at 0, so the first swatch is ringed before any tap, which matches DetailActivity
     * starting with the first palette colour as its fill.
     */
    private int selectedPosition = 0;

    public ColorsPaletteAdapter(int[] mColorsPalette, Context mContext) {
        this.mColorsPalette = mColorsPalette;
        this.mContext = mContext;
        mPickedColor = (onPickedColor)mContext;
    }

    @NonNull
    @Override
    public PaletteHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        return new PaletteHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull PaletteHolder holder, int position) {
        // The holder always sets R.drawable.circle, which this cast expects to be a
        // GradientDrawable. mutate() gives it its own state, apart from the other circles.
        GradientDrawable drawable = (GradientDrawable) holder.mImageView.getDrawable().mutate();
        drawable.setColor(mColorsPalette[position]);

        if (selectedPosition == position){
            drawable.setStroke(3, Color.BLACK);
        } else {
            drawable.setStroke(3, 0xFAFAFA);
        }
    }

    @Override
    public int getItemCount() {
        return mColorsPalette.length;
    }

    interface onPickedColor {
        void pickedColor(int color);
    }

    public class PaletteHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private ImageView mImageView;

        private PaletteHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.palette_item, parent, false));

            itemView.setOnClickListener(this);
            mImageView = itemView.findViewById(R.id.imageview_colors);
            mImageView.setImageResource(R.drawable.circle);
        }

        @Override
        public void onClick(View v) {
            // The receiver gets an index into the palette array and has to look up the colour
            // itself.
            mPickedColor.pickedColor(getAdapterPosition());
            selectedPosition = getAdapterPosition();
            // Every item is rebound because both the old and the new selected swatch change their
            // stroke.
            notifyDataSetChanged();
        }
    }
}
