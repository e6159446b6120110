/*
 * Shows the available screen resolutions as a vertical list inside the menu sheet. setViewer and
 * setMenuSheet must be called before the view is built. The viewer feeds the layout manager,
 * adapter and touch listener, and both fields are used by the click handlers. A tapped row's
 * position goes to the desktop processor as a resolution index, and then the sheet closes. The
 * menu button goes back to panel 4 of the sheet instead of closing it.
 */
package app.remote.panels;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import app.sysinfo.RecyclerTouchListener;
import app.sysinfo.ResolutionAdapter;

import sw.viewer.Viewer;
import sw.viewer.adapters.CustomWrapLinearLayoutManager;

public class ResolutionsListFragment extends Fragment
{
    private Viewer viewer;
    private RemoteMenuSheet menuSheet;

    public void setMenuSheet(RemoteMenuSheet menuSheet)
    {
        this.menuSheet = menuSheet;
    }

    public void setViewer(Viewer viewer)
    {
        this.viewer = viewer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(LayoutIds.resolutionsList, container, false);

        final Button btnMenu = view.findViewById(ResourceIds.btnMenu);
        ImageButton btnKeyboard = view.findViewById(ResourceIds.btnKeyboard);
        RecyclerView mRecyclerView = view.findViewById(ResourceIds.resolutionsList);

        mRecyclerView.setLayoutManager(new CustomWrapLinearLayoutManager(viewer, LinearLayoutManager.VERTICAL, false));

        mRecyclerView.setAdapter(new ResolutionAdapter(viewer));

        mRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(viewer, mRecyclerView, new RecyclerTouchListener.ClickCallback()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                // Without a desktop processor the tap is ignored and the sheet stays open.
                if (viewer.viewerConnection.desktopProcessor != null) {
                    // The position passes through unchanged; tapping the third row selects
                    // resolution index 2.
                    viewer.viewerConnection.desktopProcessor.selectResolutionByIndex(position);
                    menuSheet.dismiss();
                }
            }
            // Swipe and long-press callbacks are empty, so only plain taps act on the rows.
            @Override
            public void onSwiped(RecyclerView.ViewHolder e0, int position) {}
            @Override
            public void onItemLongClick(View view, int position) {}
            @Override
            public int getMovementFlags(RecyclerView.ViewHolder e0, int position) {
                return 0;
            }
        }));

        btnMenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Unlike the audio device list, this goes back to panel 4, the panel tagged
                // "Monitor" in the sheet, rather than dismissing.
                menuSheet.showPanel(4);
            }
        });

        btnKeyboard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The keyboard button just replays the menu button's click.
                btnMenu.performClick();
            }
        });

        return view;
    }
}
