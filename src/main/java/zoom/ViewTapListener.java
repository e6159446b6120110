package zoom;

import android.view.View;

/** Called by ImageZoomAttacher for a two-finger tap on the image, at the tap's focus point. */
public interface ViewTapListener {
    void onViewTap(View view, float x, float y);
}
