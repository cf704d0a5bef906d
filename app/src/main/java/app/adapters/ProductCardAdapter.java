/*
 * Shows ProductItem models as cards in a RecyclerView, using the same product_and_brand_card
 * layout as the brand list, and reports the tapped position to an OnProductClickListener.
 * ProductViewHolder looks up the image, the name text and the icon background once. Binding
 * colours the card and that background by position parity, sets the name and passes the image URL
 * to d_2 with an h_2 that wraps a BrandImageListener. The listener receives only an index, which
 * the receiver resolves against the list it passed in.
 */
package app.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import c.d.a.a.d_2;
import c.d.a.a.h_2;

import in.soltevio.android.R;

import app.models.ProductItem;

import java.util.ArrayList;

public class ProductCardAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<ProductItem> items;
    public OnProductClickListener listener;

    public ProductCardAdapter(Context context, ArrayList<ProductItem> items, OnProductClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.product_and_brand_card, parent, false);
        return new ProductViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position parity sets two colours together: odd rows get a colorYellow icon tint on a
        // colorSkin card, and even rows colorMediumBlue on colorPrimary. Rows 0 and 1 therefore
        // differ, and row 2 matches row 0.
        if(position % 2 == 1){
            ((ProductViewHolder) holder).background.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorYellow)));
            ((CardView) holder.itemView).setCardBackgroundColor(context.getResources().getColor(R.color.colorSkin));
        } else {
            ((ProductViewHolder) holder).background.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorMediumBlue)));
            ((CardView) holder.itemView).setCardBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        }
        ((ProductViewHolder) holder).brandName.setText(items.get(position).name);
        String url = items.get(position).imageUrl;
        d_2 imageLoader = d_2.a().a(context);
        // A new BrandImageListener and a new h_2 are built on every bind; the listener implements
        // e_2 with empty methods.
        imageLoader.a_5.b(new h_2(new BrandImageListener(ProductCardAdapter.this)));
        d_2.d.a(Uri.parse(url), ((ProductViewHolder) holder).image);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView image;
        public TextView brandName;
        public ConstraintLayout background;

        public OnProductClickListener listener;

        public ProductViewHolder(View itemView, OnProductClickListener listener) {
            super(itemView);
            image = this.itemView.findViewById(R.id.iv_product_image);
            brandName = this.itemView.findViewById(R.id.tv_brand);
            background = this.itemView.findViewById(R.id.cl_brand_icon);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time, and it is NO_POSITION (-1) while the holder has no
            // current adapter position.
            listener.onProductClicked(getAdapterPosition());
        }
    }

    public interface OnProductClickListener {
        void onProductClicked(int clickedItemIndex);
    }
}
