/*
 * Shows a panel of six buttons, each choosing a bar position numbered 0 to 5. A tap first saves
 * that index synchronously to the default shared preferences. Only if the save succeeds does it
 * confirm with a snackbar, apply the position to the remote desktop fragment and call
 * viewer.restoreOptionsPosition. If the save fails, it shows an error snackbar, applies nothing
 * and leaves the picker open. setViewer must be called before onCreateView.
 */
package app.remotedesktop;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import app.resources2.ResourceIds;
import app.resources2.LayoutIds;
import app.resources2.ColorRes;
import resources.StringIds;
import androidx.core.content.ContextCompat;

import sw.viewer.Viewer;
import sw.viewer.adapters.SlidingRelativeLayout;

public class PositionPickerFragment extends Fragment {

    /**
     * Supplied through setViewer. It is used for preferences, snackbars and reaching the remote
     * desktop fragment.
     */
    private Viewer viewer;

    /**
     * Each field's digit matches its resource id and the position index its listener saves.
     */
    private ImageButton button0;
    private ImageButton button1;
    private ImageButton button2;
    private ImageButton button3;
    private ImageButton button4;
    private ImageButton button5;

    private SlidingRelativeLayout slidingLayout;

    /**
     * commit() writes synchronously and returns whether the write succeeded, and that result
     * decides which branch a button takes. The value is not range-checked, and each call
     * overwrites the single "position" key.
     */
    boolean savePosition(int newPosition) {
        // This is the default preferences file, not the named "viewer" file that the keyboard
        // sheet writes to.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(viewer);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("position", newPosition);
        return editor.commit();
    }

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.positionPicker, container, false);

        button0 = view.findViewById(ResourceIds.positionButton0);
        button1 = view.findViewById(ResourceIds.positionButton1);
        // Lookups are done by id, so fetching 4 and 5 before 2 and 3 does not change which button
        // gets which index.
        button4 = view.findViewById(ResourceIds.positionButton4);
        button5 = view.findViewById(ResourceIds.positionButton5);
        button2 = view.findViewById(ResourceIds.positionButton2);
        button3 = view.findViewById(ResourceIds.positionButton3);

        slidingLayout = view.findViewById(ResourceIds.slidingLayout);

        // Setting a listener makes the layout clickable, so taps on its background are consumed
        // here and do not reach the views underneath.
        slidingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Eat touch
            }
        });

        button0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving comes first, so the bar is moved only when the stored and displayed
                // positions will agree. The options panel is restored only after the new position
                // is applied.
                if (savePosition(0)) {
                    Snackbar.make(viewer.findViewById(android.R.id.content), StringIds.positionSaved, Snackbar.LENGTH_LONG).show();
                    viewer.remoteDesktopFragment.applyBarPosition(0);
                    viewer.restoreOptionsPosition();
                } else {
                    // On failure nothing is applied and restoreOptionsPosition is not called, so
                    // the picker stays visible and the user can try again.
                    Snackbar snackbar = Snackbar.make(viewer.findViewById(android.R.id.content), StringIds.positionSaveFailed, Snackbar.LENGTH_LONG);
                    // The error colour is set on the snackbar's own view, so only this failure
                    // message gets the error background.
                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorRes.errorBackground));
                    snackbar.show();
                }
            }
        });

        // This handler and the ones below differ only in the index. The value passed to
        // savePosition and to applyBarPosition must be the same, or the stored and shown positions
        // drift apart.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (savePosition(1)) {
                    Snackbar.make(viewer.findViewById(android.R.id.content), StringIds.positionSaved, Snackbar.LENGTH_LONG).show();
                    viewer.remoteDesktopFragment.applyBarPosition(1);
                    viewer.restoreOptionsPosition();
                } else {
                    Snackbar snackbar = Snackbar.make(viewer.findViewById(android.R.id.content), StringIds.positionSaveFailed, Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorRes.errorBackground));
                    snackbar.show();
                }
            }
        });

        // Index 2, same save-then-apply order.
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (savePosition(2)) {
                    Snackbar.make(viewer.findViewById(android.R.id.content), StringIds.positionSaved, Snackbar.LENGTH_LONG).show();
                    viewer.remoteDesktopFragment.applyBarPosition(2);
                    viewer.restoreOptionsPosition();
                } else {
                    Snackbar snackbar = Snackbar.make(viewer.findViewById(android.R.id.content), StringIds.positionSaveFailed, Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorRes.errorBackground));
                    snackbar.show();
                }
            }
        });

        // Index 3, same save-then-apply order.
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (savePosition(3)) {
                    Snackbar.make(viewer.findViewById(android.R.id.content), StringIds.positionSaved, Snackbar.LENGTH_LONG).show();
                    viewer.remoteDesktopFragment.applyBarPosition(3);
                    viewer.restoreOptionsPosition();
                } else {
                    Snackbar snackbar = Snackbar.make(viewer.findViewById(android.R.id.content), StringIds.positionSaveFailed, Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorRes.errorBackground));
                    snackbar.show();
                }
            }
        });

        // Index 4, same save-then-apply order.
        button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (savePosition(4)) {
                    Snackbar.make(viewer.findViewById(android.R.id.content), StringIds.positionSaved, Snackbar.LENGTH_LONG).show();
                    viewer.remoteDesktopFragment.applyBarPosition(4);
                    viewer.restoreOptionsPosition();
                } else {
                    Snackbar snackbar = Snackbar.make(viewer.findViewById(android.R.id.content), StringIds.positionSaveFailed, Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorRes.errorBackground));
                    snackbar.show();
                }
            }
        });

        // Index 5 is the highest index any button saves.
        button5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (savePosition(5)) {
                    Snackbar.make(viewer.findViewById(android.R.id.content), StringIds.positionSaved, Snackbar.LENGTH_LONG).show();
                    viewer.remoteDesktopFragment.applyBarPosition(5);
                    viewer.restoreOptionsPosition();
                } else {
                    Snackbar snackbar = Snackbar.make(viewer.findViewById(android.R.id.content), StringIds.positionSaveFailed, Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(viewer, ColorRes.errorBackground));
                    snackbar.show();
                }
            }
        });

        // All six listeners are attached before the view is returned.
        return view;
    }
}
