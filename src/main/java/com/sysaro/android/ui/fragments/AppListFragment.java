/*
 * Shows a list of apps, each row a map with a name and a description, and loads it on one
 * background thread. onCreate makes the executor and onDestroy shuts it down. onViewCreated binds
 * the views, wires the refresh button and the adapter, and calls loadApps. loadApps shows the
 * progress state and hands a LoadContactsRunnable to the executor. A row click launches the app
 * when it is installed, or else asks whether to download it.
 */
package com.sysaro.android.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.sysaro.android.R;
import com.sysaro.android.emoji.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppListFragment extends Fragment implements AdapterView.OnItemClickListener {

	public static String TAG = AppListFragment.class.getSimpleName();

	/**
	 * Single-threaded, so loads run one at a time in the order submitted. It exists from onCreate
	 * until onDestroy.
	 */
	private Executor executor;

	LinearLayout loadingLayout;
	ProgressBar progressBar;
	ListView appList;
	TextView progressText;
	Button refreshButton;
	SimpleAdapter appAdapter;
	Activity activity;

	/**
	 * Created in the constructor and passed to the adapter, so it exists before the views do.
	 * Clicked rows are read back from it by position.
	 */
	ArrayList<HashMap<String, String>> apps;

	public static AppListFragment newInstance() {
		AppListFragment fragment = new AppListFragment();
		return fragment;
	}

	public AppListFragment() {
		apps = new ArrayList<HashMap<String, String>>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		executor = Executors.newSingleThreadExecutor();
	}

	@Override
	public void onDestroy() {
		((ExecutorService) executor).shutdown();
		super.onDestroy();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_apps, container, false);
		// With the instance retained, onCreate and onDestroy do not run again across a
		// configuration change, so the executor and apps list outlive the recreated views.
		setRetainInstance(true);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		loadingLayout = (LinearLayout) view.findViewById(R.id.loadingLayout);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		progressText = (TextView) view.findViewById(R.id.progressTxt);
		refreshButton = (Button) view.findViewById(R.id.refreshBtn);
		refreshButton.setOnClickListener(new ContactClickListener(this));

		appList = (ListView) view.findViewById(R.id.appList);
		// Keys Name and Desc fill nameTxt and msgTxt in each row.
		appAdapter = new ContactListAdapter(this, activity, apps, R.layout.base_contact_item, new String[] {
				"Name", "Desc" }, new int[] { R.id.nameTxt,
				R.id.msgTxt });
		appList.setAdapter(appAdapter);

		appList.setOnItemClickListener(this);
		loadApps();
	}

	/**
	 * Needs the views from onViewCreated and the executor from onCreate; calling it earlier fails
	 * with a null reference.
	 */
	public final void loadApps() {
		appList.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		progressText.setVisibility(View.GONE);
		refreshButton.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);

		// When this returns, only the loading layout and progress bar are visible; the list and
		// refresh button stay hidden until other code shows them.
		executor.execute(new LoadContactsRunnable(this));
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// position indexes apps directly, which holds while the list has no header rows. Each row
		// map needs PackageId and FileName keys.
		String packageId = apps.get(position).get("PackageId");
		String fileName = apps.get(position).get("FileName");
		if (DeviceInfo.isAppInstalled(activity, apps.get(position).get("PackageId"))) {
			DeviceInfo.launchApp(activity, packageId);
		} else {
			new AlertDialog.Builder(activity).setMessage(R.string.dialog_download_app)
					.setPositiveButton(R.string.label_yes, new InstallDialogClickListener(this, fileName, packageId))
					.setNegativeButton(R.string.label_cancel, new CancelDialogClickListener(this)).show();
		}
	}
	
}
