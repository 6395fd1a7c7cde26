/*
 * Rebuilds the fragment's selected join request and hands it to the room's community node. Two
 * payloads go to the node in one call: the escaped join request under the request's own item id,
 * and a lastmodify timestamp. The toast text is collected in a StringBuffer as a success,
 * no-connection or failure message. It is then posted to the UI thread through ToastRunnable if
 * the activity is still set.
 */
package com.sysaro.android.ui.fragments;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smackx.d.D;
import org.jivesoftware.smackx.d.I;
import org.jivesoftware.smackx.d.v;

import com.sysaro.android.community.PubSubManager;
import com.sysaro.android.network.SessionManager;

final class ResendRequestTask
implements Runnable
{
ResendRequestTask(AllRequestsFragment allRequestsfragment)
{
    this.fragment = allRequestsfragment;
}

// Escapes XML special characters so the text cannot alter the payload's markup
private static String escapeXml(String text)
{
    if (text == null)
    {
        return null;
    }
    // "&" is replaced first so the "&" inside "&lt;" and "&gt;" is not escaped again. For example,
    // "a<b&c" becomes "a&lt;b&amp;c".
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
}

public final void run()
{
    StringBuffer stringBuffer = new StringBuffer("");
    try
    {
        if (SessionManager.getInstance().getConnection() != null)
        {
    		v node = (v) PubSubManager.getInstance().getNode(
    			SessionManager.getInstance().getConnection(),
    			new StringBuilder(String.valueOf(this.fragment.selectedRequest.getRoomName()))
    				.append("-community")
    				.toString()
    		);
    		
    		List arrayList = new ArrayList();
    		// The payload text is userJid::roomName::message, escaped as a whole; for example,
    		// "a@x", "lobby" and "hi <3" give "a@x::lobby::hi &lt;3".
    		arrayList.add(new D<I>(this.fragment.selectedRequest.getItemId(),
    			new I("joinrequest", "pubsub:room:joinrequest",
				"<joinrequest xmlns='pubsub:room:joinrequest'>" + escapeXml(this.fragment.selectedRequest.getUserJid() + "::" + this.fragment.selectedRequest.getRoomName() + "::" + this.fragment.selectedRequest.getMessage()) + "</joinrequest>")
    		));
    		
    		arrayList.add(new D<I>("lastmodify",
    			new I("lastmodify", "pubsub:room:lastmodify",
				"<lastmodify xmlns='pubsub:room:lastmodify'>" + System.currentTimeMillis() + "</lastmodify>")
    		));
    		
    		node.a(SessionManager.getInstance().getConnection(), arrayList);
    		stringBuffer.append("Join request sent to CID@" + this.fragment.selectedRequest.getRoomName());
     } else
        {
            stringBuffer.append("Network connection unavailable");
        }
    }
    catch (Exception exception)
    {
        // The success text is appended only after the node call returns, so any exception,
        // including one from the node lookup, leaves only this failure text in the buffer.
        stringBuffer.append("Resend request failed");
    }
    // The toast is skipped when the activity reference is null.
    if (this.fragment.activity != null)
    {
        this.fragment.activity.runOnUiThread(new ToastRunnable(this, stringBuffer));
    }
}

final AllRequestsFragment fragment;
}
