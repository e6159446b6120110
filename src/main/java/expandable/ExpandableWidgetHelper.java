/*
 * Keeps an expanded flag and a component id hint for a view that implements ExpandableWidget,
 * saving both to a Bundle and restoring them under the same keys. Restoring an expanded state
 * tells a parent CoordinatorLayout that the view changed, so its dependent views can react.
 */
package expandable;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.expandable.ExpandableWidget;

/**
 * Helper object for classes that support expanding/collapsing to store the expanded state.
 */
public final class ExpandableWidgetHelper {

	private final View view;
	private boolean expanded = false;
	private int expandedComponentIdHint = 0;

	public ExpandableWidgetHelper( ExpandableWidget expandableWidget ) {
		// The cast throws ClassCastException unless the widget is also a View.
		this.view = (View) expandableWidget;
	}


	public int getExpandedComponentIdHint() {
		return expandedComponentIdHint;
	}

	public boolean isExpanded() {
		return expanded;
	}

	private void notifyParentLayout() {
		final ViewParent parent = view.getParent();
		if( parent instanceof CoordinatorLayout ) {
			((CoordinatorLayout) parent).dispatchDependentViewsChanged( view );
		}
	}

	public void restoreState( Bundle bundle ) {
		// Missing keys restore the collapsed state and a hint of 0.
		expanded = bundle.getBoolean( "expanded", false );
		expandedComponentIdHint = bundle.getInt( "expandedComponentIdHint", 0 );
		if( expanded ) {
			notifyParentLayout();
		}
	}

	public Bundle saveState() {
		final Bundle bundle = new Bundle();
		bundle.putBoolean( "expanded", expanded );
		bundle.putInt( "expandedComponentIdHint", expandedComponentIdHint );
		return bundle;
	}

	public void setExpandedComponentIdHint( int expandedComponentIdHint ) {
		this.expandedComponentIdHint = expandedComponentIdHint;
	}

}
