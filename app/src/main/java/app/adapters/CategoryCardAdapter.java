/*
 * Shows a list of Category models as cards in a RecyclerView and reports the tapped position to a
 * listener. Each holder inflates all_category_card and looks up its icon, name and background view
 * once. Binding tints that background by position parity, sets the name and passes the image URL
 * to d_2, together with an h_2 that wraps a CategoryImageListener. The listener receives only the
 * adapter position, so the receiver resolves it against the list it gave this adapter.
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import c.d.a.a.d_2;
import c.d.a.a.h_2;

import in.soltevio.android.R;

import app.models.Category;

import java.util.ArrayList;

public class CategoryCardAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<Category> items;
    public OnCategoryClickListener listener;

    public CategoryCardAdapter(Context context, ArrayList<Category> items, OnCategoryClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.all_category_card, parent, false);
        return new CategoryViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Odd positions are tinted colorYellow and even positions colorMediumBlue (0 blue, 1
        // yellow, 2 blue); both branches set a tint, so a recycled holder never keeps the other
        // row's colour.
        if(position % 2 == 1){
            ((CategoryViewHolder) holder).background.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorYellow)));
        } else {
            ((CategoryViewHolder) holder).background.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorMediumBlue)));
        }
        ((CategoryViewHolder) holder).categoryName.setText(items.get(position).name);
        String url = items.get(position).imageUrl;

        // These three steps run on every bind, so a new h_2 and a new CategoryImageListener are
        // created for each row that is shown.
        d_2 imageLoader = d_2.a().a(context);
        imageLoader.a_5.b(new h_2(new CategoryImageListener(CategoryCardAdapter.this)));
        d_2.d.a(Uri.parse(url), ((CategoryViewHolder) holder).image);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView image;
        public TextView categoryName;
        public ConstraintLayout background;

        public OnCategoryClickListener listener;

        public CategoryViewHolder(View itemView, OnCategoryClickListener listener) {
            super(itemView);
            image = this.itemView.findViewById(R.id.iv_icon);
            categoryName = this.itemView.findViewById(R.id.tv_category_name);
            background = this.itemView.findViewById(R.id.cv_main_category_image_view_background);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time, so it reflects where the holder sits in the
            // adapter now. If the holder has no current position, NO_POSITION (-1) is passed on
            // unchanged.
            listener.onCategoryClicked(getAdapterPosition());
        }
    }

    public interface OnCategoryClickListener {
        void onCategoryClicked(int position);
    }
}
