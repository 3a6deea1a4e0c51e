/*
 * Lists the line items of one purchase, one row per TransactionInfoDetailsData, each with its
 * description and a dollar price. Creating a holder also reloads purchase summary values from the
 * "Login" preferences into fields of the adapter. Binding fills the row from the list item at that
 * position.
 */
package com.prisadex.Activities.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisadex.Model.GetBeanDetails;
import com.prisadex.Objects.TransactionInfoDetailsData;
import com.prisadex.R;
import com.prisadex.RetrofitInterfaces.GetBeanDetailsInterface;

import java.util.List;

import retrofit2.Retrofit;

public class TransactionDetailsAdapter extends RecyclerView.Adapter<TransactionDetailsAdapter.ViewHolder> {

    private List<TransactionInfoDetailsData> transactionDetailsItems;
    private List<GetBeanDetails> getBeanDetails;
    private Context mContext;
    GetBeanDetailsInterface getBeanDetailsInterface;
    Retrofit retrofit;

     /**
      * Only the last five are written, in onCreateViewHolder; the rest are used as the fallback
      * values for missing keys.
      */
     String beanPoints, purchaseAmount, documentNO, arrayDate, amount, remark, purchaseDate, totalBeans, docNO, docType;

    public TransactionDetailsAdapter(List<TransactionInfoDetailsData> transactionDetailsItems, Context mContext) {
        this.transactionDetailsItems = transactionDetailsItems;
        this.mContext = mContext;
    }

    @Override
    public TransactionDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View transactionItem = inflater.inflate(R.layout.transaction_details_item2, parent, false);

        // These reads repeat for each new holder, so the fields always hold the latest stored
        // values; a missing key falls back to the matching field, which is null unless set
        // earlier.
        SharedPreferences prefs = mContext.getSharedPreferences("Login", Context.MODE_PRIVATE);
        purchaseDate = prefs.getString("arrayDate",arrayDate);
        totalBeans = prefs.getString("beanPoints", beanPoints);
        purchaseAmount = prefs.getString("purchasePrice", amount);
        docNO = prefs.getString("documentNO", documentNO);
        docType =  prefs.getString("docType", docType);

        ViewHolder viewHolder = new ViewHolder(transactionItem);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TransactionDetailsAdapter.ViewHolder holder, int position) {
        final TransactionInfoDetailsData items = transactionDetailsItems.get(position);
        // An empty description shows "None" so the row never appears blank.
        if (items.getItemDesc().isEmpty()) {
            holder.text_item.setText("None");
        } else {
            holder.text_item.setText(items.getItemDesc());
            System.out.print("getItemDesc: " + items.getItemDesc());
        }

        // A price of exactly 0 shows "$0.00"; any other price is rounded to two decimals in the
        // default locale, e.g. 3.5 gives "$3.50" and 2.456 gives "$2.46".
        if (items.getWholeSellingPrice() == 0) {
            holder.text_price.setText("$0.00");
        }
        else {
            holder.text_price.setText("$" + (String.format("%.2f", items.getWholeSellingPrice())));
        }
    }

    @Override
    public int getItemCount() {
        // One row per line item; an empty list shows no rows.
        return transactionDetailsItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView text_item;
        private TextView text_price;
        private TextView text_final_price;

        public ViewHolder(View itemView){
            super(itemView);
            text_item = itemView.findViewById(R.id.text_item);
            text_price = itemView.findViewById(R.id.text_price);
            text_final_price = itemView.findViewById(R.id.text_final_price);
        }
    }
}
