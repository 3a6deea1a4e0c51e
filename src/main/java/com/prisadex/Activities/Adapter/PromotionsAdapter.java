/*
 * Shows promotion images as list rows. Tapping a row vibrates and opens a dialog with the same
 * image at popup size and a close button. The dialog lives in the adapter's alertDialog field, and
 * its close button dismisses whatever dialog that field holds when it is pressed. Back presses and
 * taps outside the dialog also close it.
 */
package com.prisadex.Activities.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.prisadex.Activities.Utility;
import com.prisadex.Objects.PromotionsInfoData;
import com.prisadex.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

public class PromotionsAdapter extends RecyclerView.Adapter<PromotionsAdapter.ViewHolder> {

    /**
     * The empty list from the initializer is replaced by the constructor argument, which may be
     * null; getItemCount then returns zero.
     */
    List<PromotionsInfoData> promotionsItems = new ArrayList<>();
    private Context mContext;
    /**
     * Shared across rows; each tap overwrites it with the newly created dialog.
     */
    AlertDialog alertDialog;
    Utility vibration;


    /**
     * Keeps the list reference passed in, so later changes show only after a notify call.
     */
    public PromotionsAdapter(List<PromotionsInfoData> promotionsItems, Context mContext) {
        this.promotionsItems = promotionsItems;
        this.mContext = mContext;
    }

    Retrofit retrofit;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout mainItem;
        private ImageView img_promotions;
        private ImageView promotionImg;

        public ViewHolder(View itemView) {
            super(itemView);

            mainItem = itemView.findViewById(R.id.mainItem);
            img_promotions = itemView.findViewById(R.id.img_promotions);
            promotionImg = itemView.findViewById(R.id.promotionImg);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.promotion_item, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The row shows the promotion image from data, and the tap handler reads it from
        // selectStudiesItems.
        final PromotionsInfoData data = promotionsItems.get(position);
        final PromotionsInfoData selectStudiesItems = promotionsItems.get(holder.getAdapterPosition());
        final String promotionImg = data.getPromotionImg();
        // Each bind prints the image path to standard output.
        System.out.println("Promotions img: " + promotionImg);
        // Picasso cancels any pending load into a recycled row's ImageView before starting this
        // one.
        Picasso.get().load(promotionImg).into(holder.img_promotions);

        // A fresh dialog view is inflated on every tap, so each dialog has its own image and close
        // button.
        holder.mainItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vibration = new Utility(mContext);
                vibration.vibratePhone();

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // With a null root the popup's top-level layout params are dropped; the dialog
                // sizes the view itself.
                View dialogView = inflater.inflate(R.layout.popup_promotions, null);
                builder.setView(dialogView);

                // This is the dialog's own image view, separate from the row view of the same ID.
                ImageView promoImg = dialogView.findViewById(R.id.promotionImg);

                String img = selectStudiesItems.getPromotionImg();
                System.out.println("Onclick Promotions img: " + img);

                Picasso.get().load(img).into(promoImg);

                Button bt_close = dialogView.findViewById(R.id.bt_close);
                // The listener reads alertDialog only when pressed, after the create call below
                // has assigned it.
                bt_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vibration = new Utility(mContext);
                        vibration.vibratePhone();

                        alertDialog.dismiss();
                    }
                });

                alertDialog = builder.create();
                // Back presses and taps outside the dialog dismiss it as well as the close button
                // does.
                alertDialog.setCancelable(true);
                alertDialog.setCanceledOnTouchOutside(true);

                Window window = alertDialog.getWindow();
                // A transparent window background removes the default dialog frame so only the
                // popup layout shows.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // The dialog is shown only after its view, image load and close handler are all in
                // place.
                alertDialog.show();
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        if (promotionsItems == null) {
            return 0;
        }
        return promotionsItems.size();
    }
}
