package app.remote.panels;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.remote.ServerHeader;
import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import app.sysinfo.MonitorsAdapter2;
import app.sysinfo.RecyclerTouchListener;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import sw.viewer.Viewer;
import utils.AppUtils;

/**
 * Bottom sheet listing monitors with live previews. Previews are requested in onResume and stopped in
 * onPause, and setViewer must be called before either of them or setupDialog.
 */
public class ListBottomSheet extends BottomSheetDialogFragment {

    private Viewer viewer;
    private RecyclerView recyclerView;
    private MonitorsAdapter2 adapter;

    @Override
    public void onPause() {
        super.onPause();

        // Stops the previews requested in onResume, so the client does not keep producing them while the
        // sheet is not active.
        viewer.viewerConnection.desktopProcessor.endMonitorPreviews();
    }

    @Override
    public void onResume() {
        super.onResume();

        AppUtils.applyDialogLayout(this.getActivity(), getDialog());

        //Screen measurements
        Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // The preview width is the screen width capped at 1500 pixels. For example, a
        // 2560-pixel-wide screen requests 1500, and a 1080-pixel-wide screen requests 1080.
        int w = Math.min(dm.widthPixels, 1500);

        viewer.viewerConnection.desktopProcessor.startMonitorPreviews(w);
    }

    /**
     * Builds the monitor list; tapping an entry switches to that monitor and closes the sheet.
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        //Here we programmatically inflate our layout
        final View contentView = View.inflate(getContext(), LayoutIds.monitorSheet, null);
        dialog.setContentView(contentView);

        recyclerView = contentView.findViewById(ResourceIds.monitorSheetList);
        recyclerView.setLayoutManager(new LinearLayoutManager(viewer));

        adapter = new MonitorsAdapter2(viewer);
        recyclerView.setAdapter(adapter);
        // Without item animations, each full refresh redraws rows in place instead of animating
        // them.
        recyclerView.setItemAnimator(null);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(viewer, recyclerView, new RecyclerTouchListener.ClickCallback() {
            @Override
            public void onItemLongClick(View view, int position) {}

            @Override
            public void onItemClick(View view, int position) {
                viewer.viewerConnection.desktopProcessor.selectMonitor(position);

                // Refreshes every row so the newly selected monitor is shown as selected.
                adapter.notifyDataSetChanged();

                final Handler handler = new Handler();
                // The sheet closes 500 ms after the tap, giving time for the updated selection to show.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissAllowingStateLoss();
                    }
                }, 500);
            }

            @Override
            public int getMovementFlags(RecyclerView.ViewHolder viewHolder, int position) {
                return 0;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int position) {}
        }
        ));

    }

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    /**
     * Only valid after setupDialog has created the adapter. Before that, adapter is null.
     */
    public void updateList(final int[] pixels, final ServerHeader header, final String deviceName) {
        adapter.showPreview(pixels, header, deviceName);
    }

}
