/*
 * Feeds promotion images to an auto image slider, one page per PromotionsInfoData. Each page's
 * image URL is loaded by Picasso into the page's ImageView. A null list counts as zero pages.
 */
package com.prisadex.Activities.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisadex.Objects.PromotionsInfoData;
import com.prisadex.R;
import com.smarteist.autoimageslider.SliderViewAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SliderAdapter extends SliderViewAdapter<SliderAdapter.Holder> {

    /**
     * The constructor replaces this empty list with the one passed in, so it can end up null;
     * getCount handles that case.
     */
    List<PromotionsInfoData> promotionsItems = new ArrayList<>();
    Context mContext;

    public SliderAdapter(List<PromotionsInfoData> promotionsItems, Context mContext) {
        this.promotionsItems = promotionsItems;
        this.mContext = mContext;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder viewHolder, int position) {

        String imageUrl = promotionsItems.get(position).getPromotionImg();

        // Picasso loads asynchronously and binds the result to the given ImageView, so a page
        // shows its image only once the download finishes.
        Picasso.get()
                .load(imageUrl)
                .into(viewHolder.imageView);

    }

    @Override
    public int getCount() {
        // A null list yields 0 pages instead of throwing.
        if (promotionsItems == null) {
            return 0;
        } else {
            return promotionsItems.size();
        }

    }

    public class Holder extends SliderViewAdapter.ViewHolder {

        ImageView imageView;
        public Holder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
        }
    }
}
