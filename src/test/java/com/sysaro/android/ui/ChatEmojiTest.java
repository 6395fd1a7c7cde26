package com.sysaro.android.ui;

import static com.sysaro.android.ui.ChatTestSupport.BOB;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.R;
import com.sysaro.android.db.messages.StickerPackageTable;
import com.sysaro.android.entity.StickerSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The smiley button opens the emoji popup; a chosen emoji goes into the input and is sent; a
 * tapped sticker of a package the app holds is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatEmojiTest {

    @Test
    public void aChosenEmojiIsSent() {
        ChatTestSupport.signIn();
        StickerSet dogs = new StickerSet();
        dogs.packageId = "dogs";
        dogs.title = "Dogs";
        dogs.author = "Max";
        dogs.qty = 2;
        StickerPackageTable.getInstance().insert(dogs, System.currentTimeMillis());
        ChatActivity activity = ChatTestSupport.openChat(BOB).get();
        activity.inputText.setText("hi ");
        activity.smileyButton.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());

        GridView emojis = (GridView) ((ViewGroup) popup.getContentView()).getChildAt(0);
        emojis.performItemClick(null, 0, 0);
        String text = activity.inputText.getText().toString();
        assertTrue(text, text.startsWith("hi ") && text.length() > 3);

        activity.findViewById(R.id.chat_send).performClick();
        ChatTestSupport.waitForText(activity, text.trim());
        assertEquals(">" + text.trim() + "\n", ChatTestSupport.storedTexts(BOB));

        GridView stickers = (GridView) ((ViewGroup) popup.getContentView()).getChildAt(1);
        assertEquals(2, stickers.getCount());
        stickers.performItemClick(null, 1, 1);
        AppTestSupport.waitUntil("sticker stored", () -> ChatTestSupport.storedTexts(BOB).startsWith(">ZSTICKER\tdogs\t2\t"));
    }
}
