package com.sysaro.android.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.core.AppResources;
import com.sysaro.android.db.messages.Refreshable;
import com.sysaro.android.emoji.StringUtils;
import com.sysaro.android.ui.CommunityListActivity;
import com.sysaro.android.ui.ContactAdd;
import com.sysaro.android.ui.MUCProfile;
import com.sysaro.android.ui.adapters.MenuListAdapter;

public class NavigationDrawerFragment extends Fragment implements Refreshable {

    DrawerLayout drawerLayout;

    android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    private NavigationDrawerFragment.NavigationDrawerListener drawerListener;

    private View drawerView;
    private boolean hasSavedState;
    Activity activity;

    private PageIndexListener callbacks;
    private int selectedPosition = 0;

    ListView drawerList;
    private CardView profileCard;

    com.sysaro.xml.items.ToItem profile;
    ImageView avatarImg;
    private TextView nameTxt;
    private EmojiconTextView statusTxt;
    private TextView addContactTxt;
    private TextView joinCommunityTxt;
    private TextView createCommunityTxt;
    MenuListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
            hasSavedState = true;
        }
        selectItem(selectedPosition);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Indicate that this fragment would like to influence the set of actions in the action bar.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        drawerList = (ListView) inflater.inflate(R.layout.fragment_drawer, container, false);
        drawerList.setOnItemClickListener(new DrawerItemClickListener(this));

        final RelativeLayout drawerHeader = (RelativeLayout) inflater.inflate(R.layout.header_drawer, null);

        avatarImg = (ImageView) drawerHeader.findViewById(R.id.avatarImg);
        nameTxt = (TextView) drawerHeader.findViewById(R.id.nameTxt);
        statusTxt = (EmojiconTextView) drawerHeader.findViewById(R.id.statusTxt);

        drawerList.addHeaderView(drawerHeader);

        profileCard = (CardView) drawerHeader.findViewById(R.id.profileCard);
        profileCard.setOnClickListener(new ProfileCardClickListener(this));
        addContactTxt = (TextView) drawerHeader.findViewById(R.id.addContactTxt);
        joinCommunityTxt = (TextView) drawerHeader.findViewById(R.id.joinCommunityTxt);
        createCommunityTxt = (TextView) drawerHeader.findViewById(R.id.createCommunityTxt);

        addContactTxt.setOnClickListener(new AddContactClickListener(this));
        joinCommunityTxt.setOnClickListener(new JoinCommunityClickListener(this));
        createCommunityTxt.setOnClickListener(new CreateCommunityClickListener(this));

        adapter = new MenuListAdapter(activity);
        drawerList.setAdapter(adapter);
        drawerList.setItemChecked(selectedPosition, true);

        return drawerList;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        refreshProfile(false);
        super.onViewCreated(view, savedInstanceState);
    }

    public final boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.g(drawerView);
    }

    public final void toggleDrawer() {

        if (drawerLayout.g(drawerView)) {

            drawerLayout.closeDrawer(drawerView);
        } else {

            drawerLayout.openDrawer(drawerView);
        }
    }

    public final void setUp(int fragmentId, DrawerLayout drawerLayout, android.support.v7.app.ActionBarDrawerToggle drawerToggle) {
        drawerView = (View) activity.findViewById(R.id.navigation_drawer);
        this.drawerLayout = drawerLayout;

        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        this.drawerToggle = drawerToggle;

        if (!Globals.getInstance().isNavigationDrawerLearned() && !hasSavedState) {
            this.drawerLayout.openDrawer(drawerView);
        }

        this.drawerLayout.post(new DrawerSyncRunnable(this));
        this.drawerLayout.setDrawerListener(this.drawerToggle);
    }

    public final void refreshProfile(boolean forceLoad) {

        if (StringUtils.isBlank(Globals.getInstance().getDisplayName())) {
            nameTxt.setText(Globals.getInstance().getAccount());
        } else {
            nameTxt.setText(Globals.getInstance().getDisplayName());
        }
        if (StringUtils.isBlank(AppResources.getStatusMessage())) {
            statusTxt.setText(getString(AppResources.getStatus().getLabelRes()));
        } else {
            statusTxt.setText(AppResources.getStatusMessage());
        }
        (new Thread(new ProfileLoadRunnable(this, forceLoad))).start();
    }

    public final void selectItem(int position) {
        selectedPosition = position;
        if (drawerList != null && position != 7) {

            drawerList.setItemChecked(position, true);
        }

        if (drawerLayout != null) {

            drawerLayout.closeDrawer(drawerView);
        }

        if (callbacks != null) {

            callbacks.onIndexSelected(position);
        }
    }

    public final void refreshUnread() {
        Globals.getInstance().submitTask(new UnreadNotifsRunnable(this));
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        activity = context;
        try {
            callbacks = (PageIndexListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, selectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.b();
    }

    public final void openMucProfile() {
        startActivity(MUCProfile.createIntent(activity).putExtra("MUCType", 0));
    }

    public final void openAddContact() {
        startActivity(ContactAdd.createIntent(activity));
    }

    public final void openCommunityList() {
        startActivityForResult(new Intent(activity,
                CommunityListActivity.class), 98);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 96) {
                refreshProfile(true);
                if(data != null && data.getBooleanExtra("RESET", false)) {
                    Globals.getInstance().logout(false);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        if(drawerListener == null) {
            drawerListener = new NavigationDrawerFragment.NavigationDrawerListener(this);
        }
        drawerListener.register();
        refreshProfile(false);
        Globals.getInstance().addInstance(Refreshable.class, this);
        refreshUnread();
        super.onResume();
    }

    @Override
    public void onPause() {
        if(drawerListener != null) {
            drawerListener.unregister();
        }
        Globals.getInstance().removeInstance(Refreshable.class, this);
        super.onPause();
    }

    @Override
    public final void refresh() {
        refreshUnread();
    }

    public class NavigationDrawerListener extends BroadcastReceiver {

        private NavigationDrawerFragment fragment;

        public NavigationDrawerListener(NavigationDrawerFragment fragment) {
            this.fragment = fragment;
            new Handler();
        }

        public final void register() {

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.sysaro.android.state.AUTHORIZED");
            intentFilter.addAction("com.sysaro.android.mainmenu.REFRESH");

            try {
                fragment.activity.registerReceiver(this, intentFilter);
            } catch (Exception e) {

            }
        }

        public final void unregister() {
            try {
                fragment.activity.unregisterReceiver(this);
            } catch (Exception e) {

            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("com.sysaro.android.state.AUTHORIZED")) {

                fragment.refreshProfile(true);
            } else if (intent.getAction().equals("com.sysaro.android.mainmenu.REFRESH")) {
                fragment.refreshUnread();
            }
        }
    }

    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

}
