/*
 * Shows the group-leave-failed toast on the task's fragment activity. GroupLeaveTask runs it on
 * the UI thread only when leaving fails.
 */
package com.sysaro.android.ui.fragments;

import android.widget.Toast;

import com.sysaro.android.R;

final class GroupLeaveFailedToast implements Runnable {

    private GroupLeaveTask owner;

    GroupLeaveFailedToast(GroupLeaveTask owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        Toast.makeText(owner.owner.activity, owner.owner.getString(R.string.toast_group_leave_failed), Toast.LENGTH_SHORT).show();
    }
}
