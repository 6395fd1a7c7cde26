/*
 * Delayed action that expands MainActivity's search field, enters the query without submitting it
 * and gives the field focus; it does nothing if no search field exists when it runs.
 */
package com.sysaro.android;

final class SearchQueryTask implements Runnable
{
    private final String query;
    private MainActivity activity;

    SearchQueryTask(final MainActivity activity, final String query)
    {
        this.activity = activity;
        this.query = query;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run()
    {
        if (activity.searchView != null)
        {
            activity.searchView.setIconified(false);
            activity.searchView.setQuery(query, false);
            activity.searchView.requestFocus();
        }
    }
}
