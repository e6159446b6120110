/*
 * Shows three pages, local files, remote files and the transfer queue, in a ViewPager tied to a
 * TabLayout. Each tab gets a custom icon-and-title view that is recoloured on selection. The pager
 * adapter creates the three child fragments once, and back presses and refresh requests go to the
 * fragment of the visible page. setViewer must run before onCreateView, since the adapter hands
 * the viewer to the children and the tab views use it as their context.
 */
package app.filebrowser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.resources2.ColorRes;
import app.resources2.DrawableRes;
import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import sw.viewer.Viewer;

public class TransferTabsFragment  extends Fragment {
	private TabLayout tabLayout;
	public ViewPager viewPager;
	private TabPagerAdapter pagerAdapter;
	private Viewer viewer;
	/**
	 * Child fragments made by the adapter; handleBackPressed and refreshCurrentTab forward to
	 * them.
	 */
	public LocalFilesFragment localTab;
	public RemoteFilesFragment remoteTab;
	public TransferQueueFragment folderTab;
	/**
	 * Guards the override below so that the packet channel is opened only once for this fragment,
	 * even if the method runs again.
	 */
	private boolean sessionStarted;

	//region Private Methods
	private void initViewer() {
		// Runs only from the first onResume.
		viewer.viewerConnection.fileTransferProcessor.initialize();
	}

	private void buildTabs() {
		// Only the first tab starts in the selected colour, matching the pager's initial page 0.
		View v1 = LayoutInflater.from(viewer).inflate(LayoutIds.tabItem, null);
		((TextView) v1.findViewById(ResourceIds.tabTitle)).setText(viewer.getString(ResourceIds2.localFilesTitle));
		((TextView) v1.findViewById(ResourceIds.tabTitle)).setTextColor(ContextCompat.getColor(viewer, ColorRes.tabSelected));
		((ImageView) v1.findViewById(ResourceIds.tabIcon)).setImageDrawable(ContextCompat.getDrawable(viewer, DrawableRes.localFilesIcon));
		((ImageView) v1.findViewById(ResourceIds.tabIcon)).getDrawable().setTint(ContextCompat.getColor(viewer, ColorRes.tabSelected));

		View v2 = LayoutInflater.from(viewer).inflate(LayoutIds.tabItem, null);
		((TextView) v2.findViewById(ResourceIds.tabTitle)).setText(viewer.getString(ResourceIds2.remoteFilesTitle));
		((TextView) v2.findViewById(ResourceIds.tabTitle)).setTextColor(ContextCompat.getColor(viewer, ColorRes.tabUnselected));
		((ImageView) v2.findViewById(ResourceIds.tabIcon)).setImageDrawable(ContextCompat.getDrawable(viewer, DrawableRes.remoteFilesIcon));
		((ImageView) v2.findViewById(ResourceIds.tabIcon)).getDrawable().setTint(ContextCompat.getColor(viewer, ColorRes.tabUnselected));


		View v3 = LayoutInflater.from(viewer).inflate(LayoutIds.tabItem, null);
		((TextView) v3.findViewById(ResourceIds.tabTitle)).setText(viewer.getString(ResourceIds2.transferQueueTitle));
		((TextView) v3.findViewById(ResourceIds.tabTitle)).setTextColor(ContextCompat.getColor(viewer, ColorRes.tabUnselected));
		((ImageView) v3.findViewById(ResourceIds.tabIcon)).setImageDrawable(ContextCompat.getDrawable(viewer, DrawableRes.transferQueueIcon));
		((ImageView) v3.findViewById(ResourceIds.tabIcon)).getDrawable().setTint(ContextCompat.getColor(viewer, ColorRes.tabUnselected));

		// The custom views replace the default tab labels. They must be set after
		// setupWithViewPager has made the tabs, or getTabAt(n) has no tab.
		tabLayout.getTabAt(0).setCustomView(v1);
		tabLayout.getTabAt(1).setCustomView(v2);
		tabLayout.getTabAt(2).setCustomView(v3);
	}

	//endregion

	@Override
	public void onResume() {
		super.onResume();
		// Later resumes skip the initialization.
		if (!sessionStarted) {
			initViewer();
			sessionStarted = true;
		}
	}

	//region Public Methods
	public boolean handleBackPressed() {
		// Returns whatever the visible page's fragment reports; any page outside 0–2 gives false.
		boolean canNavigateBack;
		switch (viewPager.getCurrentItem()) {
			case 0:
				canNavigateBack = localTab.handleBackPressed();
				break;
			case 1:
				canNavigateBack = remoteTab.handleBackPressed();
				break;
			case 2:
				canNavigateBack = folderTab.handleBackPressed();
				break;
			default:
				canNavigateBack = false;
				break;
		}

		return canNavigateBack;
	}

	public TransferTabsFragment getFragment(){
		return this;
	}

	public void setViewer(Viewer viewer){
		this.viewer = viewer;
	}

	public void showLocalTab() {
		 viewPager.setCurrentItem(0,true);
	}

	public void refreshCurrentTab() {
		// The transfer queue page has no case here, so nothing is called for it.
		switch (viewPager.getCurrentItem()) {
			case 0:
				localTab.showFileMenu();
				break;
			case 1:
				remoteTab.showTransferSettings();
				break;
		}
	}

	public void showRemoteTab() {
		viewPager.setCurrentItem(1,true);
	}

	public void showFolderTab() {
		viewPager.setCurrentItem(2,true);
	}
	//endregion

	//region Overrides
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Lets the host build a menu for this fragment; onTabSelected invalidates it on each tab
		// change.
		this.setHasOptionsMenu(true);
		View root = inflater.inflate(LayoutIds.transferTabs, container, false);
		tabLayout = root.findViewById(ResourceIds.tabLayout);
		viewPager = root.findViewById(ResourceIds.viewPager);
		// A limit of 2 keeps all three pages alive while swiping.
		viewPager.setOffscreenPageLimit(2);
		// Behavior 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible page is
		// resumed.
		pagerAdapter = new TabPagerAdapter(this.getChildFragmentManager(), 1);
		viewPager.setAdapter(this.pagerAdapter);
		// Creates one tab per adapter page, titled by getPageTitle, and keeps tab and page
		// selection in step.
		tabLayout.setupWithViewPager(viewPager);

		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			// tab selected
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// Also runs after a swipe, when the pager is already on that page;
				// invalidateOptionsMenu lets the menu change with the tab.
				viewPager.setCurrentItem(tab.getPosition(), true);
				((ImageView) tab.getCustomView().findViewById(ResourceIds.tabIcon)).getDrawable().setTint(ContextCompat.getColor(viewer, ColorRes.tabSelected));
				((TextView) tab.getCustomView().findViewById(ResourceIds.tabTitle)).setTextColor(ContextCompat.getColor(viewer, ColorRes.tabSelected));
				viewer.invalidateOptionsMenu();
			}
			// tab unselected
			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

				((ImageView) tab.getCustomView().findViewById(ResourceIds.tabIcon)).getDrawable().setTint(ContextCompat.getColor(viewer, ColorRes.tabUnselected));
				((TextView) tab.getCustomView().findViewById(ResourceIds.tabTitle)).setTextColor(ContextCompat.getColor(viewer,ColorRes.tabUnselected));
			}

			// tab reselected
			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});
		buildTabs();

		return root;
	}

	//endregion

	//region Private Classes
	private class TabPagerAdapter extends FragmentPagerAdapter {
		public TabPagerAdapter(FragmentManager fm, int behavior) {
			// Builds the three child fragments once and passes them the viewer and this fragment.
			super(fm, behavior);
			localTab = new LocalFilesFragment();
			remoteTab = new RemoteFilesFragment();
			folderTab = new TransferQueueFragment();

			localTab.setViewer(viewer);
			remoteTab.setViewer(viewer);
			folderTab.setViewer(viewer);

			// getFragment yields the outer fragment, since this here is the adapter.
			localTab.setActionListener(getFragment());
			remoteTab.setHost(getFragment());
		}

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// No title before a viewer is set.
			if (viewer == null) return "";
			switch (position) {
				case 0:
					return viewer.getString(ResourceIds2.localFilesTitle);
				case 1:
					return viewer.getString(ResourceIds2.remoteFilesTitle);
				case 2:
					return viewer.getString(ResourceIds2.transferQueueTitle);
			}
			return "";
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the same instances on every call; any other position falls back to the local
			// tab.
			switch (position) {
				case 0:
					return localTab;
				case 1:
					return remoteTab;
				case 2:
					return folderTab;
			}
			return localTab;
		}
	}
	//endregion
}
