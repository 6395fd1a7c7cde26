/*
 * Shows sticker packages in two swipeable tabs, Featured and Newly Added. Each tab is a ListView
 * built in code over a StickerPackageAdapter, one asking for "feature" packages and one for "new".
 * Both lists become pages of a TabPagerAdapter2 set on the layout's ViewPager, and a
 * PagerSlidingTabStrip draws the tabs. Tapping a row goes through FeaturedItemClickListener or
 * NewItemClickListener, which read this fragment's adapters and activity and open
 * StickerDetailsActivity. The activity kept in onAttach is the context for all of this, so
 * onViewCreated relies on attachment having come first.
 */
package com.sysaro.android.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.astuetz.PagerSlidingTabStrip;
import com.sysaro.android.R;
import com.sysaro.android.ui.adapters.StickerPackageAdapter;
import com.sysaro.android.ui.adapters.TabPagerAdapter2;

import java.util.Date;

public class AllRequestsFragment2 extends Fragment 
{
	public static String TAG = AllRequestsFragment2.class.getSimpleName();
	
	private ViewPager viewPager;
	private TabPagerAdapter2 pagerAdapter;
	
	private PagerSlidingTabStrip tabStrip;
	
	private ListView featuredList;
	private ListView newList;
	
	/**
	 * Package-private so the two item click listeners can look up the tapped StickerPackage by row
	 * position.
	 */
	StickerPackageAdapter featuredAdapter;
	StickerPackageAdapter newAdapter;
	
	Activity activity;
	
	public AllRequestsFragment2()
	{
		new FragmentHolder(this);
	}
	
	public static AllRequestsFragment2 newInstance() { return new AllRequestsFragment2(); }
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		new Handler();
		new Object();
		new Date();
	}	
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_allrequests, container, false);
        // Retaining the instance keeps this fragment object and its fields across configuration
        // changes such as rotation, instead of recreating it.
        setRetainInstance(true);
        return view;
    }
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	//end method
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
		// The lists are created here rather than taken from the layout, so they and their adapters
		// are built again each time the view is created.
		viewPager = (ViewPager)view.findViewById(R.id.allRequestsPager);
	
        featuredList = new ListView(activity);
        featuredAdapter = new StickerPackageAdapter(activity, "feature");
        featuredList.setAdapter(featuredAdapter);
        featuredAdapter.scheduleRefresh();
        featuredList.setOnItemClickListener(new FeaturedItemClickListener(this));
        
        newList = new ListView(activity);
        newAdapter = new StickerPackageAdapter(activity, "new");
        newList.setAdapter(newAdapter);
        newAdapter.scheduleRefresh();
        newList.setOnItemClickListener(new NewItemClickListener(this));
        
        pagerAdapter = new TabPagerAdapter2();
        // Pages are added in tab order, so Featured is page 0 and Newly Added is page 1.
        pagerAdapter.addPage(featuredList, "Featured", null);
        pagerAdapter.addPage(newList,"Newly Added", null);
        
        viewPager.setAdapter(pagerAdapter);
        
        tabStrip = (PagerSlidingTabStrip)view.findViewById(R.id.allRequestsTabs);
        // This comes after setAdapter because PagerSlidingTabStrip reads its tab titles from the
        // pager's adapter and refuses a pager that has none.
        tabStrip.setViewPager(viewPager);
        
        if (featuredAdapter != null)
        	featuredAdapter.notifyDataSetChanged();
        
        if (newAdapter != null)
        	newAdapter.notifyDataSetChanged();
		
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onPause() 
	{
		super.onPause();
	}
	//end method
	
	@Override
	public void onHiddenChanged (boolean hidden) {
		super.onHiddenChanged(hidden);
	}
	
}
//end class
