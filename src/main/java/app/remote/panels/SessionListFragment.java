/*
 * Shows the monitor list as one panel of the menu sheet. A fresh MonitorsAdapter2 fills a vertical
 * list, and tapping a row selects that monitor on the viewer connection's desktop processor and
 * closes the sheet. setCallback and setViewer must be called before onCreateView, because the
 * layout manager, adapter and touch listener all take the viewer, and the handlers use callback
 * without a null check.
 */
package app.remote.panels;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import app.sysinfo.MonitorsAdapter2;
import app.sysinfo.RecyclerTouchListener;
import sw.viewer.Viewer;
import sw.viewer.adapters.CustomWrapLinearLayoutManager;

public class SessionListFragment extends Fragment {

    private RemoteMenuSheet callback;
    private Viewer mViewerView;

    public void setCallback(RemoteMenuSheet callback) {
        this.callback = callback;
    }

    public void setViewer(Viewer viewer) {
        mViewerView = viewer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.sessionListPanel, container, false);
        Button home = view.findViewById(ResourceIds.homeButton);
        ImageButton homeIV = view.findViewById(ResourceIds.homeIcon);
        RecyclerView recyclerView = view.findViewById(ResourceIds.monitorList);

        // Not reversed, so position 0 is the top row, and that same position is what selectMonitor
        // receives on a tap.
        recyclerView.setLayoutManager(new CustomWrapLinearLayoutManager(mViewerView, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(new MonitorsAdapter2(mViewerView));
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(mViewerView, recyclerView, new RecyclerTouchListener.ClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                // With no desktop processor the tap does nothing and the sheet stays open, unlike
                // the keypad panel, which dismisses either way.
                if (mViewerView.viewerConnection.desktopProcessor != null) {
                    mViewerView.viewerConnection.desktopProcessor.selectMonitor(position);
                    callback.dismiss();
                }
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int position) {}

            @Override
            public void onItemLongClick(View view, int position) {}

            @Override
            public int getMovementFlags(RecyclerView.ViewHolder viewHolder, int position) {
                // Zero for every row, and the swipe and long-click callbacks are empty, so a plain
                // tap is the only gesture with an effect.
                return 0;
            }
        }));

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home switches the sheet to panel 4 instead of closing it.
                callback.showPanel(4);
            }
        });

        homeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                home.performClick();
            }
        });

        return view;
    }
}
