/*
 * Binds a list of inbox entries into RecyclerView rows, each showing a title, a message and a
 * date, with "---" when a field is empty. Each row also gets an icon and an unread red bubble,
 * both chosen from the entry's type and its date_read. Tapping a row's button writes that entry's
 * id and type to the "InboxDetailsData" shared preferences and then opens
 * InboxNotificationDetailsActivity through the launcher passed in by the host. The detail screen
 * reads that preference pair and not Intent extras, so the preferences must be written before the
 * launch.
 */
package com.prisadex.Activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisadex.Model.InboxNotificationData;
import com.prisadex.R;

import java.util.List;

import spencerstudios.com.bungeelib.Bungee;

public class InboxNotificationAdapter extends RecyclerView.Adapter<InboxNotificationAdapter.ViewHolder>{

    /**
     * The context backs the preferences, the Toast and the slide transition, and the launcher
     * comes from the host so that the host receives the detail screen's result.
     */
    Context mContext;
    ActivityResultLauncher<Intent> activityResultLauncher;
    /**
     * These hold the id and type of the last tapped row; every row's click listener shares them
     * and overwrites them.
     */
    String notifID;
    String notifType;

    /**
     * The list is kept by reference, so rows show whatever the caller's list holds when they are
     * bound.
     */
    List<InboxNotificationData> inboxNotificationData;

    public InboxNotificationAdapter(Context mContext, List<InboxNotificationData> inboxNotificationData, ActivityResultLauncher<Intent> activityResultLauncher) {
        this.mContext = mContext;
        this.inboxNotificationData = inboxNotificationData;
        this.activityResultLauncher = activityResultLauncher;
    }

    @NonNull
    @Override
    public InboxNotificationAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inbox_item, parent, false);
        return new InboxNotificationAdapter.ViewHolder(view);
    }

    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull InboxNotificationAdapter.ViewHolder holder, int position) {

        // An empty list shows a "No Data" toast instead of binding the row.
        if(inboxNotificationData != null && inboxNotificationData.size() > 0){
            InboxNotificationData data = inboxNotificationData.get(position);
            // The entry is captured now, so the click listener below acts on the item at bind time
            // rather than looking up the position when tapped.
            InboxNotificationData selectedItem = inboxNotificationData.get(holder.getAdapterPosition());
//          Check if title is empty
            if(data.getTitle().isEmpty()){
                holder.mainTitle.setText("---");
            }else{
                holder.mainTitle.setText(String.valueOf(data.getTitle()));
            }
//          Check if message is empty
            if(data.getMessage().isEmpty()){
                holder.messages.setText("---");
            }else{
                holder.messages.setText(String.valueOf(data.getMessage()));
            }
//          Check if date added is empty
            if(data.getDate_added().isEmpty()){
                holder.dateTime.setText("---");
            }else{
                holder.dateTime.setText(String.valueOf(data.getDate_added()));
            }

//          Show red bubble if type is "msg" and date_read is empty
            if(data.getDate_read().equals("") && data.getType().equals("msg")){
                holder.red_bubble.setVisibility(View.VISIBLE);
            }else{
                holder.red_bubble.setVisibility(View.GONE);
            }

//          Show icon depending on the type of mail
            if(data.getType().equals("not")){
                holder.mailbox.setImageResource(R.drawable.notif_ico);
            }else{
                if(data.getDate_read().equals("")){
                    holder.mailbox.setImageResource(R.drawable.mailbox);
                }else{
                    holder.mailbox.setImageResource(R.drawable.open_mail);
                }
            }

            holder.goToInbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifID = selectedItem.getId();
                    notifType = selectedItem.getType();
                    // apply() updates the in-memory preferences at once and writes to disk later,
                    // so the detail activity started just after can already read these values.
                    SharedPreferences sharedPreferences = mContext.getSharedPreferences("InboxDetailsData", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("notifID", notifID);
                    editor.putString("notifType", notifType);
                    editor.apply();
                    Intent goToInboxNotificationDetailsActivity = new Intent(mContext, InboxNotificationDetailsActivity.class);
                    // Launching through the host's launcher lets the host react to RESULT_OK when
                    // the detail screen closes.
                    activityResultLauncher.launch(goToInboxNotificationDetailsActivity);
                    // The slide-left transition runs after the launch, animating the move to the
                    // detail screen.
                    Bungee.slideLeft(mContext);
                }
            });

        }else{
            Toast.makeText(mContext, "No Data", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public int getItemCount() {
        return inboxNotificationData.size();
    }

    /**
     * The row's views are looked up once when the row is inflated and reused on every later bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mailbox;
        ImageView red_bubble;
        TextView mainTitle, messages, dateTime;
        Button goToInbox;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mailbox = itemView.findViewById(R.id.mailbox);
            mainTitle = itemView.findViewById(R.id.inboxMainTitle);
            messages = itemView.findViewById(R.id.inboxMessages);
            dateTime = itemView.findViewById(R.id.inboxDateTime);
            red_bubble = itemView.findViewById(R.id.red_bubble);
            goToInbox = itemView.findViewById(R.id.go_to_inbox_details);
        }
    }
}
