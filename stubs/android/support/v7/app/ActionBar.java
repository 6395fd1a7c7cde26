package android.support.v7.app;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the support library's ActionBar, under its obfuscated member names: a wrapper of the
 * framework action bar. The names are mapped from how the screens use them: a title is always shown
 * with a(true); c and e go together, true on screens with back or the drawer; b and d go together,
 * false on screens whose toolbar holds its own header; the indicator set with a(int) on screens
 * without back is reset with a(null) when back appears.
 */
public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /**
     * setDisplayShowTitleEnabled.
     */
    public void a(boolean showTitle) {
        bar.setDisplayShowTitleEnabled(showTitle);
    }

    /**
     * setDisplayShowHomeEnabled.
     */
    public void b(boolean showHome) {
        bar.setDisplayShowHomeEnabled(showHome);
    }

    /**
     * setDisplayHomeAsUpEnabled.
     */
    public void c(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /**
     * setDisplayUseLogoEnabled.
     */
    public void d(boolean useLogo) {
        bar.setDisplayUseLogoEnabled(useLogo);
    }

    /**
     * setHomeButtonEnabled.
     */
    public void e(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }

    /**
     * setTitle.
     */
    public void a(CharSequence title) {
        bar.setTitle(title);
    }

    /**
     * setHomeAsUpIndicator.
     */
    public void a(int resId) {
        bar.setHomeAsUpIndicator(resId);
    }

    /**
     * setHomeAsUpIndicator; null restores the default indicator.
     */
    public void a(Drawable indicator) {
        bar.setHomeAsUpIndicator(indicator);
    }
}
