/*
 * Shows the process list from the remote side in a RecyclerView and lets the user sort it, pick an
 * automatic refresh interval and end a process after confirming. A list given to setProcesses is
 * kept, and it is pushed into the adapter once onCreateView has built one. Each list that arrives
 * hides the refresh indicator and, when a refresh mode above zero is chosen, schedules
 * refreshRunnable on a main-thread Handler. That runnable, like a pull-down, shows the indicator
 * and asks viewer.systemInfoFragment for the "proclist" page again. setViewer must be called
 * before the view is created, because every view and dialog step goes through the Viewer.
 */
package app.sysinfo2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import app.sysinfo.ProcessListAdapter;
import app.sysinfo.RecyclerTouchListener;
import logging.AppLogger;
import sw.viewer.Viewer;
import sw.viewer.utils.xml.systeminfo.SystemInfoProcess;

import java.util.List;

public class ProcessListFragment extends Fragment {

	private ProgressBar progressBar;
	private RecyclerView recyclerView;
	private SwipeRefreshLayout refreshLayout;
	private ProcessListAdapter adapter;
	/**
	 * Last list received; it is kept even while there is no adapter, so onCreateView can apply it
	 * later.
	 */
	private List<SystemInfoProcess> processes;
	private Viewer viewer;
	/**
	 * Created lazily inside scheduleRefresh on the UI thread, so its no-argument constructor binds
	 * it to the main looper; onDestroyView and every new schedule remove refreshRunnable from it.
	 */
	private Handler refreshHandler;
	private Runnable refreshRunnable;
	
	public void setViewer(Viewer v)
	{
		viewer = v;
	}

	/**
	 * The list is shown only when both it and the adapter exist. Before onCreateView or after
	 * onDestroyView the list is just stored. Each arrival restarts the countdown, so the next
	 * automatic request goes out one full interval after this list is handled.
	 */
	public void setProcesses(List<SystemInfoProcess> p) {
		processes = p;

		if(processes!=null && adapter!=null)
		{
			adapter.setProcesses(processes);
			
			hideRefreshing();
			
			if(adapter!= null && adapter.refreshMode>0)
			{
				scheduleRefresh();
			}
		}
	}

	/**
	 * kill process
	 */
	private void endProcess(SystemInfoProcess p) {

		// Sends a "kill" command whose payload is the pid inside a pid element, e.g.
		// "<pid>1234</pid>"; the shown list is not changed here.
		AppLogger.writeLog("[Processes] - endProcess - " + p.getPid());

		viewer.viewerConnection.viewChannel.sendCommand("kill", "<pid>" + p.getPid()
				+ "</pid>", app.processor.SystemInfoProcessor.CMD_KILL_PROCESS);

	}

	/**
	 * Runs its view changes through viewer.runOnUiThread so it can be called from any thread; it
	 * re-enables the pull gesture that showRefreshing turned off.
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
	 * Turning the gesture off while the spinner runs stops a second pull from sending another
	 * request before hideRefreshing runs.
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

	private void scheduleRefresh()
	{
		viewer.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The view may have been destroyed between posting this task and running it, and
				// without the adapter there is no interval to use.
				if(adapter==null)
					return;
				if(refreshHandler==null)
					refreshHandler = new Handler();
				
				// Request new stats from server after the refresh interval
				refreshHandler.removeCallbacks(refreshRunnable);
				// The removeCallbacks just before keeps at most one refresh pending, so repeated
				// calls restart the delay instead of queuing extra requests.
				refreshHandler.postDelayed(refreshRunnable, adapter.getRefreshInterval());
			}
		});
	}

	public void showSortDialog() {
		
		CharSequence[] sortCriteria = new CharSequence[] {
				viewer.getString(ResourceIds2.Name),
				viewer.getString(ResourceIds2.cpu) + " %",
				viewer.getString(ResourceIds2.mem),
				viewer.getString(ResourceIds2.mem) + " %",
				viewer.getString(ResourceIds2.PID),
				viewer.getString(ResourceIds2.user),
				viewer.getString(ResourceIds2.priority) };

		AlertDialog.Builder builder = new AlertDialog.Builder(viewer);
		builder.setTitle(ResourceIds2.sortby);
		// adapter.sortMode picks the preselected entry; the chosen index, 0 to 6 in the order of
		// sortCriteria, goes unchanged to setSortMode.
		builder.setSingleChoiceItems(sortCriteria, adapter.sortMode,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {

						adapter.setSortMode(item);
						dialog.dismiss();
					}
				});

		viewer.activeDialog = builder.show();
		
	}

	public void showIntervalDialog() {
		
		// Index 0 ("none") turns automatic refresh off; indices 1 to 4 are the timed choices, and
		// adapter.refreshMode keeps the chosen index.
		CharSequence[] intervalItems = new CharSequence[] {
				viewer.getString(ResourceIds2.none),
				"2 " + viewer.getString(ResourceIds2.sec),
				"5 " + viewer.getString(ResourceIds2.sec),
				"10 " + viewer.getString(ResourceIds2.sec),
				"15 " + viewer.getString(ResourceIds2.sec) };

		AlertDialog.Builder intervalDialogBuilder = new AlertDialog.Builder(
				viewer);
		intervalDialogBuilder.setTitle(ResourceIds2.repeating);
		intervalDialogBuilder.setSingleChoiceItems(intervalItems, adapter.refreshMode,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {

						adapter.setRefreshMode(item);

						if(adapter!= null)
						{
							// The pending refresh is cancelled first, so "none" ends the cycle and
							// any other choice restarts it from now with the new delay.
							if(refreshHandler!=null)
								refreshHandler.removeCallbacks(refreshRunnable);
							
							// refresh time
							if(adapter.refreshMode>0)
							{							
								scheduleRefresh();
							}
						}
						
						dialog.dismiss();
					}
				});

			AlertDialog intervalDialog = intervalDialogBuilder.show();
		    
			viewer.activeDialog = intervalDialog;

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(refreshHandler!=null)
			refreshHandler.removeCallbacks(refreshRunnable);
		// With the adapter cleared, later setProcesses calls only store the list, and a
		// scheduleRefresh task that was already posted returns early.
		adapter = null;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		setHasOptionsMenu(true);
		
		View rootView = inflater.inflate(
				LayoutIds.processListFragment,
				container, false);
		
		progressBar = (ProgressBar) rootView.findViewById(
                ResourceIds.progressBar);
		recyclerView = (RecyclerView) rootView.findViewById(
                ResourceIds.processList);
		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(ResourceIds.swipeRefresh);


		recyclerView.setLayoutManager(new LinearLayoutManager(viewer));
		
		adapter = new ProcessListAdapter(viewer);
		recyclerView.setAdapter(adapter);
				
		recyclerView.addOnItemTouchListener(new RecyclerTouchListener(viewer, recyclerView, new RecyclerTouchListener.ClickCallback() {
			@Override
			public int getMovementFlags(RecyclerView.ViewHolder viewHolder, int direction) {
				// Zero movement flags keep rows from being swiped.
				return 0;
			}

			@Override
			public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
				// not implemented
			}

			
		    public void onItemClick(View view, int position) {
		    	adapter.toggleExpanded(position);
		    }

		    public void onItemLongClick(View view, final int position) {
		    	// Ignore long presses while process actions are blocked.
		    	if(viewer.processActionsBlocked) 
		    		return;
		    	
		       	AlertDialog.Builder builder = new AlertDialog.Builder(viewer);

				builder.setTitle(viewer.getString(ResourceIds2.confirmProgTerm));
				builder.setMessage(viewer.getString(ResourceIds2.areyouSureStopProc));

				builder.setPositiveButton(
						requireContext().getString(
								ResourceIds2.yes),
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
								// The process is looked up by position when Yes is tapped, so it
								// is whichever row holds that position at that moment.
								endProcess(adapter.getProcess(position));
								dialog.dismiss();
							}
						});
				builder.setNegativeButton(
						requireContext().getString(
								ResourceIds2.no),
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				viewer.activeDialog = builder.show();
		    }
		}));
		
		// Disable swipe down to refresh till the top of the recycler view is reached. 
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

				// An empty list counts as being at the top.
				View child = recyclerView == null || recyclerView.getChildCount() == 0
						? null : recyclerView.getChildAt(0);
				
				int topRowVerticalPosition = child == null ? 0 : child.getTop();
				// A negative top means the first visible row is partly scrolled off; e.g. a top of
				// -40 turns the pull off and a top of 0 turns it back on.
				refreshLayout.setEnabled(topRowVerticalPosition >= 0);
			}
		});
		
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {

				// A manual pull cancels the timed refresh, which setProcesses schedules again when
				// the next list arrives.
				if(refreshHandler!=null)
					refreshHandler.removeCallbacks(refreshRunnable);
				
				showRefreshing();

				viewer.systemInfoFragment.showPage(
						"proclist", true);
			}
		});

		// Assigned before the setProcesses call below, so any refresh that call schedules posts
		// this runnable rather than null.
		refreshRunnable = new Runnable() {
			@Override
			public void run() {
				
				// Request new stats from server
				
				// show refresh indicator
				showRefreshing();
				
				viewer.systemInfoFragment.showPage(
						"proclist", true);
			}
		};

		
		// Data that arrived before the view existed is applied now; this also stops the indicator
		// and may start the timer.
		if(processes!=null)
		{
			setProcesses(processes);
		}
		else
		{
			// With no data yet the pull gesture stays off until hideRefreshing turns it on.
			refreshLayout.setEnabled(false);
		}

		return rootView;
	}

}
