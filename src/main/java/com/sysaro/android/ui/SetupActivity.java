package com.sysaro.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sysaro.android.R;

/**
 * Dimmed, title-less screen that ignores back presses and consumes every touch.
 */
public class SetupActivity extends Activity
{

	TextView timerText;
	/**
	 * One thread per activity instance. onResume starts it only when it is not alive.
	 */
	private Thread timerThread = new Thread(new CountdownRunnable(this));
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		setContentView(R.layout.activity_setup);
		timerText = (TextView) findViewById(R.id.timerTxt);
	}  
	
	
    @Override
    protected void onResume() {
        super.onResume();

        if (!timerThread.isAlive()) timerThread.start();
    }
	
    /**
     * Back is ignored, so it cannot dismiss this screen.
     */
    @Override
    public void onBackPressed() {
    	// Do nothing
    }    
    
    @Override
    public boolean onTouchEvent (MotionEvent event)    {
    	// Every touch is consumed, including outside touches reported because of
    	// FLAG_WATCH_OUTSIDE_TOUCH.
    	return true;	
    }
    

	
}
