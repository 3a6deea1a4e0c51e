/*
 * Lists menu categories, each row with a header and a nested horizontal list of that category's
 * products. Binding a non-promotion row sets the header, then sends a "Menu/GetMenuItem" request
 * through the Retrofit client. The reply body is only logged. On success the nested RecyclerView
 * gets a ProductsAdapter built from the row's own product array, so products appear only when the
 * request succeeds. A failure shows a toast instead. Each bind sends a new request, so scrolling
 * back to a row calls the server again.
 */
package com.prisadex.Activities.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisadex.Model.MenuInfoResponse;
import com.prisadex.Objects.MenuInfoData;
import com.prisadex.R;
import com.prisadex.Retrofit.APIClient;
import com.prisadex.RetrofitInterfaces.MenuInfoInterface;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class RegularMenuAdapter extends RecyclerView.Adapter<RegularMenuAdapter.ViewHolder> {
    /**
     * Replaced with a new service instance on every bind of a non-promotion row.
     */
    MenuInfoInterface menuInfoInterface;
    Retrofit retrofit;
    private List<MenuInfoData> regularMenuItems;
    private Context mContext;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;

        public ConstraintLayout menuHeaderBar;
        public ConstraintLayout itemHolder;
        public ImageView menuImage;
        public TextView menuHeader;
        public TextView menuName;
        public TextView menuDesc;

        public ViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            menuHeaderBar = itemView.findViewById(R.id.menuHeaderBar);
            itemHolder = itemView.findViewById(R.id.itemHolder);
            menuImage = itemView.findViewById(R.id.menuImage);
            menuHeader = itemView.findViewById(R.id.menuHeader);
            menuName = itemView.findViewById(R.id.menuName);
            menuDesc = itemView.findViewById(R.id.menuDesc);
        }
    }

    public RegularMenuAdapter(List<MenuInfoData> regularMenuItems, Context mContext) {
        this.regularMenuItems = regularMenuItems;
        this.mContext = mContext;
    }

    @Override
    public RegularMenuAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View transactionItem = inflater.inflate(R.layout.menu_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(transactionItem);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RegularMenuAdapter.ViewHolder holder, final int position) {
        // position is final so the async callback can check that the holder still shows this row.
        final MenuInfoData regularMenuItem = regularMenuItems.get(position);

        // Rows in the "Promotions" category get no header or products; a recycled holder is
        // cleared of what it showed before.
        if (!regularMenuItem.getCategory().equals("Promotions")) {
            holder.menuHeader.setText(regularMenuItem.getCategory());
            menuInfoInterface = APIClient.getClient().create(MenuInfoInterface.class);
            menuInfoInterface.getMenuInfo("Menu/GetMenuItem").enqueue(new Callback<MenuInfoResponse>() {
                @Override
                public void onResponse(Call<MenuInfoResponse> call, Response<MenuInfoResponse> response) {
                    final MenuInfoResponse list = response.body();
                    if (response.isSuccessful()) {
                        Log.d("OnResponse", response.body().toString());
                        // Products come from the MenuInfoData captured at bind time, wrapped as a
                        // fixed-size list, not from the response body.
                        final ProductsAdapter adapter = new ProductsAdapter(Arrays.asList(regularMenuItem.getProductInfoData()), mContext);
                        // The nested list is set up only after a successful reply, so a failed
                        // call leaves it as it was. The holder may have been recycled for another
                        // row by the time the reply arrives; that row loads its own products.
                        if (holder.getAdapterPosition() != position) {
                            return;
                        }
                        holder.recyclerView.setFocusable(false);
                        // Fixed size lets the nested list skip re-measuring itself when its
                        // adapter content changes; not taking focus keeps it from grabbing focus
                        // inside the outer list.
                        holder.recyclerView.setHasFixedSize(true);
                        // Horizontal and not reversed, so products run left to right in array
                        // order.
                        holder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                        holder.recyclerView.setAdapter(adapter);
                    }
                }

                @Override
                public void onFailure(Call<MenuInfoResponse> call, Throwable t) {
                    // On failure the header stays set and the nested list keeps whatever adapter
                    // it had before.
                    Toast.makeText(mContext, "No internet connection", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            holder.menuHeader.setText("");
            holder.recyclerView.setAdapter(null);
        }
    }

    @Override
    public int getItemCount() {
        return regularMenuItems.size();
    }
}
