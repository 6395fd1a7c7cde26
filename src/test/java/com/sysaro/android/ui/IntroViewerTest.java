package com.sysaro.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.sysaro.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The intro slides follow their selectors and the selectors follow the slides; OK closes.
 */
@RunWith(RobolectricTestRunner.class)
public class IntroViewerTest {

    @Test
    public void selectorsAndSlidesMoveTogether() {
        IntroViewer intro = Robolectric.buildActivity(IntroViewer.class).create().start().get();
        ViewPager pager = (ViewPager) intro.findViewById(R.id.slidePager);
        assertEquals(4, pager.getAdapter().getCount());

        intro.slideThree.performClick();
        assertEquals(2, pager.getCurrentItem());

        pager.setCurrentItem(3);
        assertTrue(intro.slideFour.isChecked());

        intro.findViewById(R.id.okBtn).performClick();
        assertTrue(intro.isFinishing());
    }
}
