/*
 * Holds the child views of one conversation row: the avatar, the unread count, the name, the
 * message and the date.
 */
package com.sysaro.android.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysaro.android.R;

final class ConversationViewHolder
    {
        public ImageView avatar;
        public TextView unreadCount;
        public TextView nameText;
        public TextView messageText;
        public TextView dateText;
        
        /**
         * Each view is looked up by id inside the given row view; findViewById returns null for an
         * id that the row layout lacks, which leaves that field null.
         */
        public ConversationViewHolder(CommunityListAdapter adapter, View view)
        {
            // Search views.
            avatar = (ImageView) view.findViewById(R.id.avatarImg);
            unreadCount = (TextView) view.findViewById(R.id.unreadCntTxt);
            nameText = (TextView) view.findViewById(R.id.nameTxt);
            messageText = (TextView) view.findViewById(R.id.msgTxt);
            dateText = (TextView) view.findViewById(R.id.dateTxt);
        }
    }
