/*
 * Walks the user through a tutorial of steps 0 to 9. The back and forward buttons move stepIndex
 * by one and call showStep, which updates the icon, title, text and button visibility. Some steps
 * also act on the remote desktop view: step 3 zooms in, step 4 zooms out and step 5 scrolls to the
 * top. The close button, or step 10, hands control back through viewer.restoreWizard. setViewer
 * must be called before onCreateView.
 */
package app.remotedesktop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.resources2.DrawableRes;
import app.resources2.ResourceIds;
import app.resources2.LayoutIds;
import resources.StringIds;
import androidx.core.content.ContextCompat;

import sw.viewer.Viewer;
import sw.viewer.adapters.SlidingRelativeLayout;

public class TutorialFragment extends Fragment {

    private Viewer viewer;

    private ImageView icon;
    private TextView title;
    private TextView subtitle;
    private ImageButton closeButton;
    private ImageButton forwardButton;
    private ImageButton backButton;

    private SlidingRelativeLayout slidingLayout;

    /**
     * Reset to 0 in each onCreateView and changed only by the forward and back buttons. The close
     * button leaves it as it is.
     */
    private int stepIndex;

    /**
     * Button visibility is set only at the edges: back is hidden at 0 and shown at 1, forward is
     * shown at 8 and hidden at 9. Other steps leave visibility as it was, which is enough because
     * moves are one step at a time. For example, going back from 9 to 8 shows forward again. An
     * index with no case changes nothing.
     */
    private void showStep(int stepIndex) {
        switch (stepIndex) {
            case 0:
                backButton.setVisibility(View.INVISIBLE);
                icon.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableRes.tutorialStep0));
                title.setText(StringIds.tutorialStep0Title);
                subtitle.setText(StringIds.tutorialStep0Text);
                break;
            case 1:
                backButton.setVisibility(View.VISIBLE);
                icon.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableRes.tutorialStep1));
                title.setText(StringIds.tutorialStep1Title);
                subtitle.setText(StringIds.tutorialStep1Text);
                break;
            case 2:
                icon.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableRes.tutorialStep2));
                title.setText(StringIds.tutorialStep2Title);
                subtitle.setText(StringIds.tutorialStep2Text);
                break;
            case 3:
                icon.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableRes.tutorialStep3));
                title.setText(StringIds.tutorialStep3Title);
                subtitle.setText(StringIds.tutorialStep3Text);
                // The zoom runs every time step 3 is shown, including when coming back from 4. So
                // going 3, 4, 3 zooms in, then out, then in again.
                viewer.remoteDesktopFragment.zoomIn();
                break;
            case 4:
                icon.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableRes.tutorialStep4));
                title.setText(StringIds.tutorialStep4Title);
                subtitle.setText(StringIds.tutorialStep4Text);
                viewer.remoteDesktopFragment.zoomOut();
                break;
            case 5:
                icon.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableRes.tutorialStep5));
                title.setText(StringIds.tutorialStep5Title);
                subtitle.setText(StringIds.tutorialStep5Text);
                // The scroll is repeated whenever step 5 is shown again.
                viewer.remoteDesktopFragment.scrollToTop();
                break;
            case 6:
                icon.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableRes.tutorialStep6));
                title.setText(StringIds.tutorialStep6Title);
                subtitle.setText(StringIds.tutorialStep6Text);
                break;
            case 7:
                // Step 7 reuses step 4's icon and title and has its own text only.
                icon.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableRes.tutorialStep4));
                title.setText(StringIds.tutorialStep4Title);
                subtitle.setText(StringIds.tutorialStep7Text);
                break;
            case 8:
                forwardButton.setVisibility(View.VISIBLE);
                icon.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableRes.tutorialStep8));
                title.setText(StringIds.tutorialStep8Title);
                subtitle.setText(StringIds.tutorialStep8Text);
                break;
            case 9:
                // With forward hidden here, stepIndex never rises past 9 through the buttons. Step
                // 10 is reached only through close.
                forwardButton.setVisibility(View.INVISIBLE);
                icon.setImageDrawable(ContextCompat.getDrawable(viewer, DrawableRes.tutorialStep9));
                title.setText(StringIds.tutorialStep9Title);
                subtitle.setText(StringIds.tutorialStep9Text);
                break;
            case 10:
                // Step 10 changes no views and only hands control back to the viewer.
                viewer.restoreWizard();
                break;
        }
    }

    public void setViewer(Viewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.tutorial, container, false);

        stepIndex = 0;

        icon = view.findViewById(ResourceIds.tutorialIcon);
        title = view.findViewById(ResourceIds.tutorialTitle);
        subtitle = view.findViewById(ResourceIds.tutorialSubtitle);
        closeButton = view.findViewById(ResourceIds.tutorialClose);
        forwardButton = view.findViewById(ResourceIds.tutorialForward);
        backButton = view.findViewById(ResourceIds.tutorialBack);

        slidingLayout = view.findViewById(ResourceIds.slidingLayout);

        slidingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Eat touch
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This jumps straight to the exit step and leaves stepIndex unchanged.
                showStep(10);
            }
        });

        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pre-increment, so the updated index is stored and then shown.
                showStep(++stepIndex);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is hidden at step 0, so this never takes stepIndex below 0.
                showStep(--stepIndex);
            }
        });

        // The first step is drawn before the view is returned, and this hides back straight away.
        showStep(stepIndex);

        return view;
    }

}
