package com.sysaro.android.alarm;

import com.sysaro.android.core.OnRefreshListener;

/**
 * Added to Globals with addInstance while shown; told with the other OnRefreshListener instances
 * when Globals refreshes.
 */
public interface RefreshListener extends OnRefreshListener {
}
