package bottomsheet;

import sheet.SheetBehavior;

/**
 * Supplies and wires a SheetBehavior; attach and detach take the behavior that createBehavior
 * returned.
 */
public interface BehaviorProvider {

    public SheetBehavior createBehavior( SheetBehavior.Callback callback );

    public void attachBehavior( SheetBehavior behavior );

    public void detachBehavior( SheetBehavior behavior );
}
