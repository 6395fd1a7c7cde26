/*
 * Lists the members of a broadcast list using the item_member row layout, with a visible remove
 * button on every row and the contact's avatar loaded through Glide. SimpleAdapter binds each row
 * from the list passed in. Member data for the click handler and the avatar is read from
 * broadcastList.memberRows at the same position, so both lists must stay in the same order.
 */
package com.sysaro.android.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.sysaro.android.R;
import com.sysaro.android.emoji.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class BroadcastMemberAdapter extends SimpleAdapter {
   BroadcastList broadcastList;

   BroadcastMemberAdapter(BroadcastList broadcastList, Context context, List<? extends Map<String, ?>> list, int res, String[] strings, int[] ints) {
      // Rows always use the item_member layout.
      super(context, list, R.layout.item_member, strings, ints);
      this.broadcastList = broadcastList;
   }

   public final View getView(int position, View convertView, ViewGroup parent) {
      final HashMap<String, String> member = this.broadcastList.memberRows.get(position);
      View view = super.getView(position, convertView, parent);
      view.findViewById(R.id.removeBtn).setVisibility(View.VISIBLE);
      // The listener is given both the member map and this row's position.
      view.findViewById(R.id.removeBtn).setOnClickListener(new RemoveContactClickListener(this, member, position));
      // Avatars are set only for users found in individualContacts. Other rows keep whatever image
      // SimpleAdapter bound or the recycled view already held.
      if(this.broadcastList.individualContacts.get(member.get("User")) != null) {
         if(!StringUtils.isEmpty((String)member.get("ImageUrl"))) {
            // &thumb=true is appended to the stored URL exactly as it is. The SOURCE strategy
            // caches the downloaded data, and default_contact shows until the load finishes.
            Glide.with(this.broadcastList).load(new StringBuilder(String.valueOf((String)member.get("ImageUrl"))).append("&thumb=true").toString()).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.default_contact).crossFade().into((ImageView)view.findViewById(R.id.avatarImg));
         } else {
            ((ImageView)view.findViewById(R.id.avatarImg)).setImageResource(R.drawable.default_contact);
         }
      }

      return view;
   }
}
