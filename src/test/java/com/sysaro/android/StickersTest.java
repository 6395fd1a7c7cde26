package com.sysaro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.sysaro.android.db.messages.StickerPackageTable;
import com.sysaro.android.entity.StickerPackage;
import com.sysaro.android.entity.StickerSet;
import com.sysaro.android.ui.StickerDetailsActivity;
import com.sysaro.android.ui.fragments.AllRequestsFragment2;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The sticker store asks the hidden server for its packages and lists none; a
 * package's page shows it, and its download from the hidden sticker host fails and stores nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class StickersTest {

    private static StickerDetailsActivity details(StickerPackage sticker) {
        return (StickerDetailsActivity) AppTestSupport.launch(new Intent(Globals.getInstance(), StickerDetailsActivity.class)
                .putExtra("Sticker", sticker));
    }

    @Test
    public void theStoreListsNothingAndADownloadFails() {
        Globals app = Globals.getInstance();
        app.setJid("erin@messenger.example");
        app.setPassword("secret");
        app.setSetupPhase(1);
        MainActivity screen = (MainActivity) AppTestSupport.launch(MainActivity.createIntent(app).putExtra("Selected", 4));
        View store = screen.getFragmentManager().findFragmentByTag(AllRequestsFragment2.TAG).getView();
        AppTestSupport.waitForAppTasks();
        List<String> texts = AppTestSupport.visibleTexts(screen);
        assertTrue(texts.contains("Featured") && texts.contains("Newly Added"));
        ViewGroup pager = (ViewGroup) store.findViewById(R.id.allRequestsPager);
        assertEquals(2, pager.getChildCount());
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertEquals(0, ((ListView) pager.getChildAt(i)).getCount());
        }

        // A package's page: its texts, a thumbnail for each sticker, four to a row.
        StickerPackage sticker = new StickerPackage();
        sticker.packageId = "cats";
        sticker.title = "Cats";
        sticker.author = "Mia";
        sticker.desc = "Six cats";
        sticker.qty = 6;
        StickerDetailsActivity page = details(sticker);
        assertTrue(AppTestSupport.visibleTexts(page).containsAll(Arrays.asList("Cats", "Mia", "Six cats", "Download")));
        TableLayout table = (TableLayout) page.findViewById(R.id.stickersLayout);
        assertEquals(2, table.getChildCount());
        assertEquals(4, ((TableRow) table.getChildAt(0)).getChildCount());

        // The download: the sticker host can't be had, so it says so and stores nothing.
        Button download = (Button) page.findViewById(R.id.downloadBtn);
        download.performClick();
        AppTestSupport.waitForAppTasks();
        AppTestSupport.waitUntil("the error", () -> "Network error".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(StickerPackageTable.getInstance().getByPackageId("cats"));
        assertTrue(download.isEnabled());

        // A package downloaded before shows so.
        StickerSet stored = new StickerSet();
        stored.packageId = "dogs";
        stored.title = "Dogs";
        stored.author = "Max";
        StickerPackageTable.getInstance().insert(stored, System.currentTimeMillis());
        sticker.packageId = "dogs";
        Button done = (Button) details(sticker).findViewById(R.id.downloadBtn);
        assertEquals("Downloaded", done.getText().toString());
        assertFalse(done.isEnabled());
    }
}
