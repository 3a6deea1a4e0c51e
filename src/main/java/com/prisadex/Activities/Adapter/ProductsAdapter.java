/*
 * Binds product entries to product_item2 rows that show a name, a description and an image Picasso
 * loads from the entry's image path; rows have no click handling.
 */
package com.prisadex.Activities.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.prisadex.Objects.MenuInfoData;
import com.prisadex.Objects.ProductInfoData;
import com.prisadex.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Only the product list given to the constructor feeds the rows.
 */
public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.ViewHolder> {

    private List<MenuInfoData> menuInfoDataItems;
    private List<ProductInfoData> productInfoDataItems;
    private Context mContext;

    String amount;
    String totalBeans;
    String purchaseDate;

    String arrayDate;
    String beanPoints;
    String purchaseAmount;
    String documentNO;
    String docNO;

    /**
     * Stores the list reference as given; later changes to that list show only after the owner
     * calls a notify method.
     */
    public ProductsAdapter(List<ProductInfoData> productInfoDataItems, Context mContext) {
        this.productInfoDataItems = productInfoDataItems;
        this.mContext = mContext;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout itemHolder;
        private ImageView menuImage;
        private TextView menuName;
        private TextView menuDesc;

        /**
         * Resolves the row views once per inflated row so each bind only sets text and the image.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            itemHolder = itemView.findViewById(R.id.itemHolder);
            menuImage = itemView.findViewById(R.id.menuImage);
            menuName = itemView.findViewById(R.id.menuName);
            menuDesc = itemView.findViewById(R.id.menuDesc);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_item2, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Each row reads only name, description and image path from its entry.
        final ProductInfoData data = productInfoDataItems.get(position);

        holder.menuName.setText(data.getName());
        holder.menuDesc.setText(data.getDescript());

        final String img = data.getImg();

        // Picasso cancels any earlier load into this ImageView when a recycled row is rebound, so
        // an old image does not land in the new row.
        Picasso.get().load(img).into(holder.menuImage);
    }

    @Override
    public int getItemCount() {
        // The list must not be null, since size() is called on it directly.
        return productInfoDataItems.size();
    }
}
