/*
 * Renders one RecyclerView list that mixes category cards, sub-category cards and two kinds of
 * view-all tiles, and sends every tap to a single OnCategoryActionListener. getItemViewType picks
 * the row kind from the item's type first and from the adapter-wide layoutMode second.
 * onCreateViewHolder maps that kind to a layout and a holder class, and onBindViewHolder fills in
 * only the card kinds, because the view-all tiles carry no data. The card holders look up the
 * tapped item in items at tap time, while the general view-all tile sends the parentId and
 * parentName held by the adapter.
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
import c.d.a.a.e_2;
import c.d.a.a.h_2;

import in.soltevio.android.R;

import app.models.CategoryItem;

import java.util.ArrayList;

public class MixedCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public ArrayList<CategoryItem> items;
    /**
     * Chooses the card layout for items that are not view-all tiles: 0 and 3 give the two category
     * cards, and any other value gives the sub-category card.
     */
    public int layoutMode;
    public OnCategoryActionListener listener;
    /**
     * Set only by the six-argument constructor and null otherwise; GeneralViewAllViewHolder passes
     * them to onViewAllSelected.
     */
    public String parentId, parentName;

    public MixedCategoryAdapter(Context context, ArrayList<CategoryItem> items, int layoutMode, OnCategoryActionListener listener) {
        this.context = context;
        this.items = items;
        this.layoutMode = layoutMode;
        this.listener = listener;
    }

    public MixedCategoryAdapter(Context context, ArrayList<CategoryItem> items, int layoutMode, OnCategoryActionListener listener, String parentId, String parentName) {
        this.context = context;
        this.items = items;
        this.layoutMode = layoutMode;
        this.listener = listener;
        this.parentId = parentId;
        this.parentName = parentName;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type takes precedence over layoutMode, so an item of type 6 or 7 is always a
        // view-all tile. Otherwise layoutMode 0 or 3 is returned as it is, and any other mode, say
        // 2, becomes 1. The only values that can come back are 0, 1, 3, 6 and 7.
        if (items.get(position).type == 6)
            return 6;
        if (items.get(position).type == 7)
            return 7;
        if (layoutMode == 0)
            return 0;
        if (layoutMode == 3)
            return 3;
        else
            return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Each view type from getItemViewType has its own branch here. Type 1 and any unexpected
        // value fall through to the sub-category card, while 0 and 3 share CategoryViewHolder and
        // differ only in layout.
        if (viewType == 6) {
            View view = inflater.inflate(R.layout.layout_featured_category_view_all, parent, false);
            return new FeaturedViewAllViewHolder(view, listener);
        } else if (viewType == 0) {
            View view = inflater.inflate(R.layout.category_card, parent, false);
            return new CategoryViewHolder(view, listener);
        } else if (viewType == 3) {
            View view = inflater.inflate(R.layout.all_category_card, parent, false);
            return new CategoryViewHolder(view, listener);
        } else if (viewType == 7) {
            View view = inflater.inflate(R.layout.layout_general_category_view_all, parent, false);
            return new GeneralViewAllViewHolder(view, listener);
        } else {
            View view = inflater.inflate(R.layout.sub_category_card, parent, false);
            return new SubCategoryViewHolder(view, listener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ConstraintLayout background;
        String url;
        ImageView imageView;
        // Types 6 and 7 match no case, so view-all tiles stay exactly as inflated; only card
        // holders get a colour, a name and an image.
        switch (holder.getItemViewType()) {
            case 0:
            case 3:
                if (items.get(position).type == 6) {
                    return;
                }
                background = ((CategoryViewHolder) holder).background;
                // Even positions are tinted colorMediumBlue and odd positions colorYellow; both
                // branches write a tint, so a recycled holder is always overwritten.
                if (position % 2 == 1)
                    background.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorYellow)));
                else
                    background.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorMediumBlue)));
                ((CategoryViewHolder) holder).name.setText(items.get(position).name);
                url = items.get(position).imageUrl;
                imageView = ((CategoryViewHolder) holder).image;
                loadImage(url, imageView);
                break;
            case 1:
                // Sub-category cards set two colours for each parity: odd positions such as 1 get
                // a colorSkin card with a colorLightYellow icon background, and even positions
                // such as 0 get a colorPrimary card with colorMediumBlue.
                if (position % 2 == 1) {
                    ((CardView) holder.itemView).setCardBackgroundColor(context.getResources().getColor(R.color.colorSkin));
                    background = ((SubCategoryViewHolder) holder).background;
                    background.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorLightYellow)));
                } else {
                    ((CardView) holder.itemView).setCardBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                    background = ((SubCategoryViewHolder) holder).background;
                    background.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorMediumBlue)));
                }
                ((SubCategoryViewHolder) holder).name.setText(items.get(position).name);
                url = items.get(position).imageUrl;
                imageView = ((SubCategoryViewHolder) holder).image;
                loadImage(url, imageView);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Called from each card bind. It builds a new h_2 around an e_2 whose two methods do nothing,
     * passes it in, and then hands the parsed URL and the target view to d_2.d.a.
     */
    public final void loadImage(String url, ImageView imageView) {
        d_2 imageLoader = d_2.a().a(context);
        imageLoader.a_5.b(new h_2(new e_2() {
            @Override
            public void a() {
            }

            @Override
            public void b() {
            }
        }));
        d_2.d.a(Uri.parse(url), imageView);
    }

    public class FeaturedViewAllViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public OnCategoryActionListener listener;

        public FeaturedViewAllViewHolder(View view, OnCategoryActionListener listener) {
            super(view);
            this.listener = listener;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The featured tile sends no data, unlike the general tile, which passes the adapter's
            // parent id and name.
            listener.onViewAllClicked();
        }
    }

    public class GeneralViewAllViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public OnCategoryActionListener listener;

        public GeneralViewAllViewHolder(View view, OnCategoryActionListener listener) {
            super(view);
            this.listener = listener;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.onViewAllSelected(parentId, parentName);
        }
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView image;
        public TextView name;

        public ConstraintLayout background;
        public OnCategoryActionListener listener;

        public CategoryViewHolder(View view, OnCategoryActionListener listener) {
            super(view);
            image = view.findViewById(R.id.iv_icon);
            name = view.findViewById(R.id.tv_category_name);
            background = view.findViewById(R.id.cv_main_category_image_view_background);
            this.listener = listener;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The item is read from items at tap time, using the holder's current adapter position
            // rather than one captured when it was bound.
            listener.onCategoryClicked(items.get(getAdapterPosition()));
            background = itemView.findViewById(R.id.cv_main_category_image_view_background);
        }
    }

    public class SubCategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView image;
        public TextView name;
        public ConstraintLayout background;
        public OnCategoryActionListener listener;

        public SubCategoryViewHolder(View view, OnCategoryActionListener listener) {
            super(view);
            image = view.findViewById(R.id.iv_product_image);
            name = view.findViewById(R.id.tv_dynamic_category_item_name);
            background = view.findViewById(R.id.cl_brand_icon);
            this.listener = listener;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Like CategoryViewHolder, this hands the whole CategoryItem to the listener, but
            // through onSubCategoryClicked.
            listener.onSubCategoryClicked(items.get(getAdapterPosition()));
        }
    }

    public interface OnCategoryActionListener {
        void onCategoryClicked(CategoryItem category);

        void onSubCategoryClicked(CategoryItem subCategory);

        void onViewAllClicked();

        void onViewAllSelected(String parentId, String parentName);
    }
}
