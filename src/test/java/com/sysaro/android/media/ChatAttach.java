package com.sysaro.android.media;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.broadcast.BroadcastMessage;
import com.sysaro.android.db.messages.ChatMessage;
import com.sysaro.android.ui.ChatActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * What the attachment tests share: alice's chat with a contact open, on a device with storage,
 * an option of its attachment menu chosen, and the messages the chat shows.
 */
final class ChatAttach {

    /** The attachment menu's options in their order: document, gallery, photo, video, contact, location. */
    static final int DOCUMENT = 0, GALLERY = 1, PHOTO = 2, VIDEO = 3, CONTACT = 4, LOCATION = 5;

    private ChatAttach() {
    }

    /**
     * Starts the app with alice signed up and opens her chat with the contact.
     */
    static ChatActivity openChat(String contact) {
        Globals app = Globals.getInstance();
        AppTestSupport.useTestServer();
        app.setJid("alice@messenger.example");
        app.setAccount("alice");
        app.setPassword("secret");
        app.setSetupPhase(1);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppTestSupport.runAppService();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return (ChatActivity) AppTestSupport.launch(ChatActivity.createContactIntent(app, contact));
    }

    /**
     * A host on this machine, started, that answers each download with size bytes.
     */
    static HttpServer downloadHost(int size) throws IOException {
        HttpServer host = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        host.createContext("/download", exchange -> {
            exchange.sendResponseHeaders(200, size);
            exchange.getResponseBody().write(new byte[size]);
            exchange.close();
        });
        host.start();
        return host;
    }

    /**
     * Chooses the option of the chat's attachment menu; returns what it started for a result.
     */
    static ShadowActivity.IntentForResult attach(ChatActivity chat, int option) {
        shadowOf(chat).clickMenuItem(R.id.action_sendfile);
        GridView menu = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, option, menu.getItemIdAtPosition(option));
        return shadowOf(chat).getNextStartedActivityForResult();
    }

    /**
     * The bodies of the messages the chat shows, oldest first.
     */
    static List<String> bodies(ChatActivity chat) {
        List<String> bodies = new ArrayList<String>();
        ListAdapter adapter = ((ListView) chat.findViewById(R.id.messageList)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof ChatMessage) {
                bodies.add(((ChatMessage) adapter.getItem(i)).getBody());
            } else if (adapter.getItem(i) instanceof BroadcastMessage) {
                bodies.add(((BroadcastMessage) adapter.getItem(i)).getText());
            }
        }
        return bodies;
    }

    /**
     * The row of the chat's message at index (oldest first), as the list shows it.
     */
    static View row(ChatActivity chat, int index) {
        ListView list = (ListView) chat.findViewById(R.id.messageList);
        return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
    }

    /**
     * Waits until the chat shows count messages; returns the last one's body.
     */
    static String waitForMessages(ChatActivity chat, int count) {
        AppTestSupport.waitUntil(count + " messages", () -> bodies(chat).size() == count);
        return bodies(chat).get(count - 1);
    }

    /** The shown button with the text, or null. */
    static Button button(View view, String text) {
        if (view instanceof Button && view.getVisibility() == View.VISIBLE && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
