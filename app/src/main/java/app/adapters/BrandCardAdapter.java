/*
 * Binds a list of Brand models to cards in a RecyclerView, alternates the card colour by position
 * and reports taps to a listener supplied by the caller. onCreateViewHolder inflates
 * product_and_brand_card and wraps it in a BrandViewHolder that keeps the shared listener, and
 * onBindViewHolder fills in the name and hands the image URL to Picasso. A tap on the image and a
 * tap elsewhere on the card go to different listener methods. The second method also receives the
 * brand id, read from items at the holder's current adapter position.
 */
package app.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import in.soltevio.android.R;

import app.models.Brand;

import java.util.ArrayList;

public class BrandCardAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<Brand> items;
    public OnBrandClickListener listener;

    public BrandCardAdapter(Context context, ArrayList<Brand> items, OnBrandClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.product_and_brand_card, parent, false);
        return new BrandViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Odd positions get colorSkin and even positions colorPrimary, so position 0 is primary, 1
        // is skin and 2 is primary again; both branches set a colour, so a recycled card never
        // keeps the colour of its previous row.
        if (position % 2 == 1)
            ((CardView) holder.itemView).setCardBackgroundColor(context.getResources().getColor(R.color.colorSkin));
        else
            ((CardView) holder.itemView).setCardBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        ((BrandViewHolder) holder).brandName.setText(items.get(position).name);
        String url = items.get(position).imageUrl;
        // The raw imageUrl is parsed with Uri.parse, and Picasso loads the image into the holder's
        // image view with a null callback.
        Picasso.get().load(Uri.parse(url)).into(((BrandViewHolder) holder).image, null);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class BrandViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView image = itemView.findViewById(R.id.iv_product_image);
        public TextView brandName = itemView.findViewById(R.id.tv_brand);
        public OnBrandClickListener listener;
        public BrandViewHolder(View itemView, OnBrandClickListener listener) {
            super(itemView);
            this.listener = listener;
            image.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            // The image and the whole card both send clicks here, and only the image's id selects
            // the first branch. That branch stays silent until the image has a drawable, so a tap
            // made before the picture has loaded does nothing.
            if (v.getId() == R.id.iv_product_image) {
                if (image.getDrawable() != null) {
                    listener.onBrandClicked(image.getDrawable(), brandName.getText().toString());
                }
            } else {
                listener.onBrandWithIdClicked(image.getDrawable(), brandName.getText().toString(), items.get(getAdapterPosition()).id);
            }
        }
    }
    public interface OnBrandClickListener {
        void onBrandClicked(Drawable imageDrawable, String name);
        void onBrandWithIdClicked(Drawable drawable, String title, String id);
    }
}
