/*
 * Keeps IntroViewer's four slide indicators in step with the page position it is given. Only b
 * acts; the two a overloads are empty.
 */
package com.sysaro.android.ui;

final class IntroPageChangeListener implements android.support.v4.view.aK {
    private IntroViewer introViewer;

    IntroPageChangeListener(IntroViewer introViewer) {
        this.introViewer = introViewer;
    }

    @Override
    public final void a(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void a(int state) {
    }

    @Override
    public final void b(int position) {
        // Positions 0 to 3 each check their own indicator, and any other position leaves the
        // indicators unchanged.
        if (position == 0) {
            this.introViewer.slideOne.setChecked(true);
        } else if (position == 1) {
            this.introViewer.slideTwo.setChecked(true);
        } else if (position == 2) {
            this.introViewer.slideThree.setChecked(true);
        } else if (position == 3) {
            this.introViewer.slideFour.setChecked(true);
        }
    }
}
