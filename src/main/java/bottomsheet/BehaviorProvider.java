package bottomsheet;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Contract for creating a BottomSheetBehavior bound to a callback, and for attaching or detaching
 * a behavior.
 */
public interface BehaviorProvider {

    public BottomSheetBehavior createBehavior( BottomSheetBehavior.BottomSheetCallback callback );

    public void attachBehavior( BottomSheetBehavior behavior );

    public void detachBehavior( BottomSheetBehavior behavior );
}
