package com.sysaro.android.media;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.sysaro.android.R;
import com.sysaro.android.ui.helper.ManagedActivity;

/**
 * Shows a contact's picture full size, titled with the contact's name.
 * <p>
 * Extras: Name, KlikID, ImageUrl, ImageThumbnail.
 */
public class ImageViewActivity extends ManagedActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("Name"));

        final ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(image);
        Glide.with(this).load(getIntent().getStringExtra("ImageUrl")).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.default_contact)
                .thumbnail(0.2f).into(image);
    }
}
