/*
 * Shows the service list from the remote side in a RecyclerView and lets the user sort it, start,
 * stop or restart a service and change its startup type. setServices keeps the list and hands it
 * to the adapter once onCreateView has created one, then hides the refresh indicator. A long press
 * opens a context menu whose rows are greyed out by the service's status. Choosing an action sends
 * a command over viewer.viewerConnection.viewChannel and marks the row as pending locally. Refresh
 * is manual only: a pull shows the indicator and asks viewer.systemInfoFragment for the "servlist"
 * page again.
 */
package app.sysinfo2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import app.sysinfo.RecyclerTouchListener;
import app.sysinfo.SystemInfoAdapter;
import logging.AppLogger;
import sw.viewer.Viewer;
import sw.viewer.utils.xml.systeminfo.SystemInfoService;

import java.util.List;

public class ServiceListFragment extends Fragment {

	private RecyclerView recyclerView;
	private ProgressBar progressBar;
	private SystemInfoAdapter adapter;
	/**
	 * Last list received, kept so that onCreateView can apply it when the data arrives before the
	 * view does.
	 */
	private List<SystemInfoService> services;
	private Viewer viewer;
	private SwipeRefreshLayout refreshLayout;
	
	public void setViewer(Viewer v)
	{
		viewer = v;
	}
	
	/**
	 * Before onCreateView there is no adapter, so the list is only stored; unlike the process
	 * list, no refresh timer is armed here.
	 */
	public void setServices(List<SystemInfoService> srvs) {
		services = srvs;

		if(services!=null && adapter!=null)
		{
			adapter.setServices(services);
			
			hideRefreshing();
		}
	}

	/**
	 * Reverses showRefreshing: it hides the first-load progress bar, stops the spinner and allows
	 * pulling again, and it runs through viewer.runOnUiThread so any thread may call it.
	 */
	public void hideRefreshing()
	{
		viewer.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar.setVisibility(View.GONE);
				refreshLayout.setEnabled(true);
				refreshLayout.setRefreshing(false);
			}
		});
	}
	
	/**
	 * Turning the gesture off stops a second pull from sending another request before
	 * hideRefreshing runs.
	 */
	private void showRefreshing()
	{
		viewer.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refreshLayout.setEnabled(false);
				refreshLayout.setRefreshing(true);
			}
		});	
	}
	
	/**
	 * Sends "start_service" with the service name inside a service_name element. The row then
	 * shows "Start Pending" at once: the status is written into the same object and the row at
	 * position is replaced. It stays that way until a new list replaces it.
	 */
	private void startService(SystemInfoService s, final int position) {
		
		AppLogger.writeLog("[Services] - startService - " + s.getName());

		viewer.viewerConnection.viewChannel.sendCommand(
				"start_service", "<service_name>" + s.getServiceName()
						+ "</service_name>", app.processor.SystemInfoProcessor.CMD_START_SERVICE);
	
		s.setStatus("Start Pending");
		
		adapter.replaceService(s, position);

	}
	
	/**
	 * Same steps as startService, but with the "stop_service" command and a "Stop Pending" status.
	 */
	private void stopService(SystemInfoService s, final int position) {
		
		AppLogger.writeLog("[Services] - stopService - " + s.getName());

		viewer.viewerConnection.viewChannel.sendCommand(
				"stop_service", "<service_name>" + s.getServiceName()
						+ "</service_name>", app.processor.SystemInfoProcessor.CMD_STOP_SERVICE);
		
		s.setStatus("Stop Pending");
		
		adapter.replaceService(s, position);
	
	}
	
	/**
	 * A restart also marks the row "Stop Pending"; no status of its own is set.
	 */
	private void restartService(SystemInfoService s, final int position) {
		
		AppLogger.writeLog("[Services] - restartService - " + s.getName());

		viewer.viewerConnection.viewChannel.sendCommand(
				"restart_service", "<service_name>" + s.getServiceName()
						+ "</service_name>", app.processor.SystemInfoProcessor.CMD_RESTART_SERVICE);

		s.setStatus("Stop Pending");

		adapter.replaceService(s, position);
	}
	
	/**
	 * type follows the startup dialog order: 0 sends start_mode auto, 1 manual and 2 disabled,
	 * while any other value sends nothing. Unlike start and stop, the row is not updated locally.
	 */
	private void setStartupType(SystemInfoService s, int type) {

		switch (type) {
		case 0:

			AppLogger.writeLog("[Services] - setStartupType - Auto");

			viewer.viewerConnection.viewChannel.sendCommand("set_service_start_type",
					"<service_name>" + s.getServiceName()
							+ "</service_name><start_mode>auto</start_mode>",
							app.processor.SystemInfoProcessor.CMD_SET_SERVICE_START_TYPE);
			break;

		case 1:

			AppLogger.writeLog("[Services] - setStartupType - Manual");

			viewer.viewerConnection.viewChannel.sendCommand("set_service_start_type",
					"<service_name>" + s.getServiceName()
							+ "</service_name><start_mode>manual</start_mode>",
							app.processor.SystemInfoProcessor.CMD_SET_SERVICE_START_TYPE);
			break;

		case 2:

			AppLogger.writeLog("[Services] - setStartupType - Disabled");

			viewer.viewerConnection.viewChannel.sendCommand("set_service_start_type",
					"<service_name>" + s.getServiceName()
							+ "</service_name><start_mode>disabled</start_mode>",
							app.processor.SystemInfoProcessor.CMD_SET_SERVICE_START_TYPE);
			break;
		}

	}

	public void showSortDialog() {
		
		final CharSequence[] sortCriteria = new CharSequence[] {
				viewer.getString(ResourceIds2.Name),
				viewer.getString(ResourceIds2.serviceDescr),
				viewer.getString(ResourceIds2.tap_start),
				viewer.getString(ResourceIds2.startupname) };

		final AlertDialog.Builder builder = new AlertDialog.Builder(viewer);
		builder.setTitle(ResourceIds2.sortby);
		// adapter.sortMode picks the preselected entry; the chosen index, 0 to 3 in the order of
		// sortCriteria, goes straight to setSortMode.
		builder.setSingleChoiceItems(sortCriteria, adapter.sortMode,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {

						adapter.setSortMode(item);

						dialog.dismiss();
					}
				});

		viewer.activeDialog = builder.show();
		
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		setHasOptionsMenu(true);
		
		View rootView = inflater.inflate(
				LayoutIds.serviceListFragment,
				container, false);
		
		progressBar = (ProgressBar) rootView.findViewById(
                ResourceIds.progressBar);
		recyclerView = (RecyclerView) rootView.findViewById(
                ResourceIds.serviceList);
		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(ResourceIds.swipeRefresh);
		
		recyclerView.setLayoutManager(new LinearLayoutManager(viewer));
		
		adapter = new SystemInfoAdapter(viewer);
		recyclerView.setAdapter(adapter);

		recyclerView.addOnItemTouchListener(new RecyclerTouchListener(viewer, recyclerView, new RecyclerTouchListener.ClickCallback() {
			// Zero movement flags keep rows from being swiped.
			@Override
			public int getMovementFlags(RecyclerView.ViewHolder viewHolder, int direction) {
				return 0;
			}

			@Override
			public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
				// not implemented
			}

			@Override
		    public void onItemClick(View view, int position) {
				adapter.toggleExpanded(position);
		    }

		    @Override
		    public void onItemLongClick(View view, final int position) {
		    	// Ignore long presses while service actions are blocked.
		    	if(viewer.serviceActionsBlocked) 
		    		return;
		    	
		    	// The switch below and the greying in onShow both rely on this row order: 0 Start,
		    	// 1 Stop, 2 Restart, 3 Startup type.
		    	final CharSequence[] serviceContextMenu = new CharSequence[] {
						viewer.getString(ResourceIds2.tap_start),
						viewer.getString(ResourceIds2.tap_stop),
						viewer.getString(ResourceIds2.tap_restart),
						viewer.getString(ResourceIds2.tap_startuptype) };

				final AlertDialog.Builder builder = new AlertDialog.Builder(viewer);
				builder.setTitle(ResourceIds2.contextmenu);
				builder.setItems(serviceContextMenu,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int item) {

								// Each case looks up the service at the long-pressed position when
								// the item is chosen, not when the menu opened.
								switch (item) {
								case 0:
									startService(
											adapter.getService(position), position);
									break;
								case 1:
									stopService(
											adapter.getService(position), position);
									break;
								case 2:
									restartService(
											adapter.getService(position) , position);
									break;
								case 3:

									// A second dialog opens, with getModeIndex preselecting the
									// current startup type; its indices 0 to 2 are the values
									// setStartupType handles.
									final CharSequence[] startupOptions = new CharSequence[] {
											viewer.getString(ResourceIds2.auto),
											viewer.getString(ResourceIds2.manual),
											viewer.getString(ResourceIds2.disabled) };

									final AlertDialog.Builder builder_startup = new AlertDialog.Builder(
											viewer);
									builder_startup.setTitle(ResourceIds2.tap_startuptype);
									builder_startup
											.setSingleChoiceItems(
													startupOptions,
													adapter.getModeIndex(position),
													new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog,
																int item) {

															setStartupType(
																	adapter.getService(position),
																	item);
															dialog.dismiss();
														}
													});

									// activeDialog now refers to this nested dialog instead of the
									// context menu.
									viewer.activeDialog = builder_startup.show();

									break;
								}

							}
						});

				// The dialog is created rather than shown at once, so the show listener is
				// attached before onShow can fire.
				final AlertDialog alert = builder.create();

				// set menu items to grey
				alert.setOnShowListener(new DialogInterface.OnShowListener() {

					@Override
					public void onShow(DialogInterface arg0) {

						// Greying works on the visible list rows by index. A Running service
						// blocks Start; a Stopped one blocks Stop and Restart; an empty
						// status leaves only Start. The replacement click listeners do nothing, so
						// tapping a disabled row has no effect.
						ListView d = alert.getListView();

						// Status is matched exactly and with case, so any other value, such as
						// "Start Pending", leaves all four rows usable.
						if (adapter.getService(position).getStatus()
								.equals("Running")) {
							d.getChildAt(0).setEnabled(false);
							d.getChildAt(0).setClickable(false);
							d.getChildAt(0).setFocusable(false);
							d.getChildAt(0).setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
								}
							});
						} else if (adapter.getService(position).getStatus()
								.equals("Stopped")) {
							d.getChildAt(2).setEnabled(false);
							d.getChildAt(1).setEnabled(false);
							d.getChildAt(2).setClickable(false);
							d.getChildAt(1).setClickable(false);
							d.getChildAt(2).setFocusable(false);
							d.getChildAt(1).setFocusable(false);
							d.getChildAt(2).setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
								}
							});
							d.getChildAt(1).setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
								}
							});
						} else if (adapter.getService(position).getStatus()
								.equals("")) {
							d.getChildAt(1).setEnabled(false);
							d.getChildAt(2).setEnabled(false);
							d.getChildAt(3).setEnabled(false);
							d.getChildAt(1).setClickable(false);
							d.getChildAt(2).setClickable(false);
							d.getChildAt(3).setClickable(false);
							d.getChildAt(1).setFocusable(false);
							d.getChildAt(2).setFocusable(false);
							d.getChildAt(3).setFocusable(false);
							d.getChildAt(1).setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
								}
							});
							d.getChildAt(2).setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
								}
							});
							d.getChildAt(3).setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
								}
							});
						}

					}
				});

				// Unlike the other dialogs here, the reference is stored before show() is called.
				viewer.activeDialog = alert;
				alert.show();
		    }
		}));
		
		// Disable swipe down to refresh till the top of the recycler view is reached. 
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

				View child = recyclerView == null || recyclerView.getChildCount() == 0
						? null : recyclerView.getChildAt(0);
					
				int topRowVerticalPosition = child == null ? 0 : child.getTop();
				// A first visible row with a negative top, e.g. -25, means the list is scrolled
				// down, so pulling stays off until that top is 0 or more.
				refreshLayout.setEnabled(topRowVerticalPosition >= 0);
			}
		});
		
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {

				// Request new stats from server
				
				// show refresh indicator
				showRefreshing();

				// The spinner keeps running until hideRefreshing is called, which setServices does
				// when it is given a non-null list and an adapter exists.
				viewer.systemInfoFragment.showPage(
						"servlist", true);
			}
		});
		
		// Data that arrived before the view existed is applied now, which also stops the
		// indicator.
		if(services!=null)
		{
			setServices(services);
		}
		else
		{
			// With no data yet the pull gesture stays off, so no refresh can be requested before
			// the first list arrives.
			refreshLayout.setEnabled(false);
		}
		

		return rootView;
	}

}
