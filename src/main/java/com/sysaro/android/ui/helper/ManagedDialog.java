package com.sysaro.android.ui.helper;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.sysaro.android.R;

/**
 * A screen drawn as a dialog (R.layout.managed_dialog): a title, a message, a slot for a custom
 * form and three buttons, whose clicks go to {@link #onPositiveClicked()},
 * {@link #onNegativeClicked()} and {@link #onNeutralClicked()}.
 */
public abstract class ManagedDialog extends Activity implements View.OnClickListener
{
    @Override
    protected void onCreate(final Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.managed_dialog);
        findViewById(android.R.id.button1).setOnClickListener(this);
        findViewById(android.R.id.button2).setOnClickListener(this);
        findViewById(android.R.id.button3).setOnClickListener(this);
    }

    @Override
    public void onClick(final View view)
    {
        final int id = view.getId();
        if (id == android.R.id.button1)
        {
            onPositiveClicked();
        }
        else if (id == android.R.id.button2)
        {
            onNegativeClicked();
        }
        else if (id == android.R.id.button3)
        {
            onNeutralClicked();
        }
    }

    /**
     * The positive button was clicked. Does nothing here; subclasses act and close.
     */
    public void onPositiveClicked()
    {
    }

    /**
     * The negative button was clicked. Does nothing here; subclasses act and close.
     */
    public void onNegativeClicked()
    {
    }

    /**
     * The neutral button was clicked. Does nothing here.
     */
    public void onNeutralClicked()
    {
    }
}
