/*
 * Shows one sticker package from the "Sticker" parcelable extra: its title, author, description,
 * cover image, and a grid of thumbnails loaded with Glide. If no package arrives, it shows an
 * error toast and finishes. The download button starts disabled when the package is already in
 * StickerPackageTable. A StickerDownloadListener, registered in onResume and unregistered in
 * onPause, then updates the button from download broadcasts.
 */
package com.sysaro.android.ui;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.sysaro.android.R;
import com.sysaro.android.db.messages.StickerPackageTable;
import com.sysaro.android.emoji.Crypto;
import com.sysaro.android.entity.StickerPackage;
import com.sysaro.android.ui.helper.ManagedActivity;

import java.util.ArrayList;
import java.util.List;

import id.ligadigital.a_2;

public class StickerDetailsActivity extends ManagedActivity {
	

	final String LOGTAG = getClass().getSimpleName();

	private TableLayout stickersLayout;
	
	/**
	 * Package-visible so StickerDownloadListener can change its label and enabled state.
	 */
	Button downloadButton;
	
	private ImageView coverImage;
	private TextView authorText;
	private TextView titleText;
	private TextView descText;
	
	final Handler handler = new Handler();
	/**
	 * Also read by StickerDownloadListener to ignore broadcasts about other packages.
	 */
	StickerPackage stickerPackage;
	List<ImageView> views = new ArrayList<ImageView>();
	
	/**
	 * Created on the first resume and reused, so register and unregister always act on the same
	 * receiver.
	 */
	private StickerDownloadListener downloadListener = null;
	private a_2 analytics = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.activity_stickerdetails);
		
		Toolbar myToolbar = (Toolbar) findViewById(R.id.stickerActionBar);
		setSupportActionBar(myToolbar);
		
		getSupportActionBar().b(false);
		getSupportActionBar().d(false);
		getSupportActionBar().a(false);
		
		((TextView)findViewById(R.id.titleTxt)).setText(R.string.title_sticker_details);
		((TextView)findViewById(R.id.titleTxt)).setTextSize(18);
		findViewById(R.id.logoImg).setVisibility(View.GONE);
		findViewById(R.id.subtitleTxt).setVisibility(View.GONE);
		findViewById(R.id.backBtn).setOnClickListener(new StickerDetailsCloseListener(this));
		
		if(getIntent().getExtras() != null) {
		
			stickerPackage = getIntent().getExtras().getParcelable("Sticker");
		}
		
		// Covers both missing extras and a missing "Sticker" key. Calling finish inside onCreate
		// skips onResume and onPause, so the null analytics field is never used.
		if(stickerPackage == null) {
			
			Toast.makeText(this, R.string.toast_error_unknown, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		
		analytics = new a_2(getApplicationContext(), "YOUR_CLIENT_ID");
		
		coverImage = (ImageView) findViewById(R.id.coverImg);
		authorText = (TextView) findViewById(R.id.authorTxt);
		descText = (TextView) findViewById(R.id.descTxt);
		titleText = (TextView) findViewById(R.id.stickerTitleTxt);
		
		stickersLayout = (TableLayout) findViewById(R.id.stickersLayout);
		
		downloadButton = (Button) findViewById(R.id.downloadBtn);
		downloadButton.setOnClickListener(new StickerSaveClickListener(this));
		
		// A package already stored locally cannot be downloaded again from this screen.
		if(StickerPackageTable.getInstance().getByPackageId(stickerPackage.packageId) != null) {
			
			downloadButton.setText(getString(R.string.label_downloaded));
			downloadButton.setEnabled(false);
			
		}
		
		titleText.setText(stickerPackage.title);
		authorText.setText(stickerPackage.author);
		descText.setText(stickerPackage.desc);
		

		try {
    		
    		// The cover uses sticker ID "main" on the package's URL. Exceptions are ignored so the
    		// text and grid still get built.
    		Glide.with(this)
    	     .load(Crypto.getStickerUrl("") + stickerPackage.packageId + "&stickerId=main").diskCacheStrategy(DiskCacheStrategy.SOURCE)
             .placeholder(R.drawable.default_contact)
             .crossFade().into(coverImage);
    		
    	}
    	catch(Exception e) {
    		
    	}

		Animation slideTopToBottom = AnimationUtils.loadAnimation(this, R.anim.slide_top_to_bottom);
		Animation slideBottomToTop = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_to_top);
		
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		
		TableRow tr = null;
		
		// Usable width is the display width minus twice the value returned for 8.
		int width = size.x - (int) (MediaSessionCompat.a(8f, this)*2);
		
		// Four stickers per row
		for(int i = 0; i < stickerPackage.qty; i++) {
			
			// A new row starts at every fourth index. A package with qty 10 gets rows of 4, 4 and
			// 2.
			if(i % 4 == 0) {
				
				tr = new TableRow(this);
				tr.setDividerPadding(16);
				tr.setOrientation(LinearLayout.HORIZONTAL);
				tr.setGravity(Gravity.CENTER);
				stickersLayout.addView(tr);
				
			}
			
			// Each cell is a square a quarter of the usable width; a width of 1064 gives 266 px
			// cells.
			int size2 = width/4;
			
			ImageView sticker = new ImageView(this);
			
			sticker.setLayoutParams(new TableRow.LayoutParams(size2, size2));
			sticker.setAdjustViewBounds(false);
			sticker.setScaleType(ImageView.ScaleType.FIT_CENTER);
			
			tr.addView(sticker);
			
			try {
	    		
	    		// Sticker IDs in the URL start at 1 (i + 1), and each one asks for a 128-size
	    		// thumbnail.
	    		Glide.with(this)
	    	     .load(Crypto.getStickerUrl("") + stickerPackage.packageId + "&stickerId=" + (i+1) + "&thumb=true&size=128").diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade().into(sticker);
	    		
	    	}
	    	catch(Exception e) {
	    		
	    	}
			
			
		}
	}
	
	protected void onResume() {
		
		if(this.downloadListener == null) {
			this.downloadListener = new StickerDownloadListener(this);
		}
		
		// Registered on every resume and removed on pause, so progress broadcasts only update the
		// screen while it is in the foreground.
		this.downloadListener.register();
		this.analytics.a();
		super.onResume();
		
	}
	
	protected void onPause() {
		

		if(this.downloadListener != null) {
			this.downloadListener.unregister();
		}
		
		this.analytics.b();
		super.onPause();
		
	}

}
