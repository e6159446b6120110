/*
 * Shows remote audio devices as a vertical list inside the menu sheet and lets the user pick one.
 * setViewer and setMenuSheet must be called before the view is built. onCreateView hands the
 * viewer to the layout manager, adapter and touch listener, and the click handlers later use both
 * fields. A tapped row's position goes to the remote audio processor, which selects that endpoint,
 * and then the sheet closes. The menu and keyboard buttons also just close the sheet.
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
import app.sysinfo.RemoteAudioAdapter;

import sw.viewer.Viewer;
import sw.viewer.adapters.CustomWrapLinearLayoutManager;

public class RemoteAudioDeviceListFragment extends Fragment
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
        View view = inflater.inflate(LayoutIds.remoteAudioDeviceList, container, false);

        final Button btnMenu = view.findViewById(ResourceIds.btnMenu);
        ImageButton btnKeyboard = view.findViewById(ResourceIds.btnKeyboard);
        RecyclerView mRecyclerView = view.findViewById(ResourceIds.audioDeviceList);

        mRecyclerView.setLayoutManager(new CustomWrapLinearLayoutManager(viewer, LinearLayoutManager.VERTICAL, false));

        mRecyclerView.setAdapter(new RemoteAudioAdapter(viewer));

        mRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(viewer, mRecyclerView, new RecyclerTouchListener.ClickCallback()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                // When the remote audio processor is absent, the tap is ignored and the sheet
                // stays open.
                if (viewer.viewerConnection.remoteAudioProcessor != null) {
                    // The row position is passed unchanged as the endpoint index; tapping the
                    // first row selects endpoint 0.
                    viewer.viewerConnection.remoteAudioProcessor.selectEndpoint(position);
                    menuSheet.dismiss();
                }
            }
            // Swipe and long-press callbacks are left empty, so only plain taps act on the rows.
            @Override
            public void onSwiped(RecyclerView.ViewHolder e0, int position) {}
            @Override
            public void onItemLongClick(View view, int position) {}
            @Override
            public int getMovementFlags(RecyclerView.ViewHolder e0, int position) {
                return 0;
            }
        }));

        // Here the menu button closes the sheet outright instead of returning to another panel.
        btnMenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                menuSheet.dismiss();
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
