package com.sysaro.android.media;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.d.b.e_2;
import com.bumptech.glide.h_2;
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
        h_2.a(this).a(getIntent().getStringExtra("ImageUrl")).a(e_2.SOURCE).b(R.drawable.default_contact)
                .c(0.2f).a(image);
    }
}
