/*
 * Linear layout manager that measures its own wrap-content size whenever either dimension is not
 * EXACTLY. It measures items one by one through the recycler and sums their extent along the
 * orientation. The cross size comes from the first item, the loop stops once a bounded limit is
 * reached, and padding is added before clamping to the spec. childSizes is shared scratch space:
 * measureChildForWrap writes each item's size into it, and any item that is not measured reuses
 * whatever it last held, first seeded by initChildSize. Decoration insets are marked dirty through
 * reflection around each measurement.
 */
package sw.viewer.adapters;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

public class CustomWrapLinearLayoutManager extends LinearLayoutManager {
    /**
     * Index 0 is width and index 1 is height, both including margins, from the last item measured.
     */
    private final int[] childSizes = new int[2];
    private int defaultSize = 100;
    private int overScrollMode = View.OVER_SCROLL_ALWAYS;
    private final Rect tempRect = new Rect();
    /**
     * Static, so one lookup of the field and one decision to disable reflection hold for every
     * instance.
     */
    private static Field insetsDirtyField;
    private static boolean reflectionEnabled = true;
    private final RecyclerView recyclerView = null;
    private boolean skipMeasure;

    public CustomWrapLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Seeds sizes only while both are zero, which happens before the first measure or after an
     * orientation change; for example, vertical with width 720 gives {720, 100}.
     */
    private void initChildSize(int width, int height, boolean vertical) {
        if (this.childSizes[0] == 0 && this.childSizes[1] == 0) {
            if (vertical) {
                this.childSizes[0] = width;
                this.childSizes[1] = this.defaultSize;
            } else {
                this.childSizes[0] = this.defaultSize;
                this.childSizes[1] = height;
            }
        }

    }

    private void onChildSkipped(int pos) {
    }


    /**
     * Marks the cached decoration insets of the layout params as stale through reflection on a
     * field named "mInsetsDirty"; if that field is missing or inaccessible, reflection is turned off for all
     * instances.
     */
    private static void setInsetsDirty(RecyclerView.LayoutParams lp) {
        if (reflectionEnabled) {
            try {
                if (insetsDirtyField == null) {
                    insetsDirtyField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
                    insetsDirtyField.setAccessible(true);
                }

                insetsDirtyField.set(lp, Boolean.TRUE);
            } catch (NoSuchFieldException e) {
                disableReflection();
            } catch (IllegalAccessException e) {
                disableReflection();
            }

        }
    }

    /**
     * A spec of size 0 with UNSPECIFIED mode lets an item take its preferred size along the scroll
     * axis.
     */
    public static int makeUnspecifiedSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * Writes the item's decorated size plus margins into result. When the position is out of
     * range, it returns without writing, so result keeps the previous item's size.
     */
    private void measureChildForWrap(RecyclerView.Recycler recycler, int pos, int widthSpec, int heightSpec, int[] result) {
        View v;
        try {
            v = recycler.getViewForPosition(pos);
        } catch (IndexOutOfBoundsException e) {
            return;
        }

        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)v.getLayoutParams();
        int hPadding = this.getPaddingLeft() + this.getPaddingRight();
        int vPadding = this.getPaddingTop() + this.getPaddingBottom();
        int hMargin = lp.leftMargin + lp.rightMargin;
        int vMargin = lp.topMargin + lp.bottomMargin;
        // Marked dirty before the calculation so decorations are recomputed for this measure, and
        // marked again afterwards so the normal layout pass recomputes them too.
        setInsetsDirty(lp);
        this.calculateItemDecorationsForChild(v, this.tempRect);
        int hDecoration = this.getLeftDecorationWidth(v) + this.getRightDecorationWidth(v);
        int vDecoration = this.getTopDecorationHeight(v) + this.getBottomDecorationHeight(v);
        // Padding, margins and decorations are taken off the available space before the item's own
        // width and height params are applied.
        int childWidthSpec = getChildMeasureSpec(widthSpec, hPadding + hMargin + hDecoration, lp.width, this.canScrollHorizontally());
        int childHeightSpec = getChildMeasureSpec(heightSpec, vPadding + vMargin + vDecoration, lp.height, this.canScrollVertically());
        v.measure(childWidthSpec, childHeightSpec);
        result[0] = this.getDecoratedMeasuredWidth(v) + lp.leftMargin + lp.rightMargin;
        result[1] = this.getDecoratedMeasuredHeight(v) + lp.bottomMargin + lp.topMargin;
        setInsetsDirty(lp);
        // Returns the view to the recycler so the measure pass does not hold it.
        recycler.recycleView(v);
    }

    private static void disableReflection() {
        reflectionEnabled = false;
    }

    @Override
    public void setOrientation(int orientation) {
        // When this runs from the superclass constructor, childSizes has not been assigned yet,
        // hence the null check. Resetting to zero makes initChildSize seed sizes for the new
        // orientation.
        if (this.childSizes != null && this.getOrientation() != orientation) {
            this.childSizes[0] = 0;
            this.childSizes[1] = 0;
        }

        super.setOrientation(orientation);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        // True for AT_MOST and EXACTLY alike, that is, whenever the spec gives an upper limit.
        boolean widthWrap = widthMode != View.MeasureSpec.UNSPECIFIED;
        boolean heightWrap = heightMode != View.MeasureSpec.UNSPECIFIED;
        boolean widthExact = widthMode == View.MeasureSpec.EXACTLY;
        boolean heightExact = heightMode == View.MeasureSpec.EXACTLY;
        int unspecified = makeUnspecifiedSpec();
        // With both sizes fixed there is nothing to wrap, so the default measuring is used.
        if (widthExact && heightExact) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        } else {
            boolean vertical = this.getOrientation() == VERTICAL;
            int wChildren = 0;
            int hChildren = 0;
            this.initChildSize(widthSize, heightSize, vertical);
            // Drops scrap views so measuring starts from a cleared recycler.
            recycler.clear();
            int stateItemCount = state.getItemCount();
            // Loops over adapter items, so they are measured even before the first layout.
            int adapterItemCount = this.getItemCount();

            for(int i = 0; i < adapterItemCount; ++i) {
                if (vertical) {
                    if (!this.skipMeasure) {
                        // Positions past the state's item count are not measured and are counted
                        // with the sizes last stored in childSizes.
                        if (i < stateItemCount) {
                            this.measureChildForWrap(recycler, i, widthSize, unspecified, this.childSizes);
                        } else {
                            this.onChildSkipped(i);
                        }
                    }

                    hChildren += this.childSizes[1];
                    if (i == 0) {
                        wChildren = this.childSizes[0];
                    }

                    // Stops once the limit is reached; for example, with a limit of 500 and items
                    // 200 tall, the loop ends after the third item at 600.
                    if (heightWrap && hChildren >= heightSize) {
                        break;
                    }
                } else {
                    if (!this.skipMeasure) {
                        if (i < stateItemCount) {
                            this.measureChildForWrap(recycler, i, unspecified, heightSize, this.childSizes);
                        } else {
                            this.onChildSkipped(i);
                        }
                    }

                    wChildren += this.childSizes[0];
                    if (i == 0) {
                        hChildren = this.childSizes[1];
                    }

                    if (widthWrap && wChildren >= widthSize) {
                        break;
                    }
                }
            }

            // A bounded size adds padding and is then clamped; for example, items totalling 300
            // with padding 20 and AT_MOST 500 give 320, while items totalling 600 give 500.
            if (widthExact) {
                wChildren = widthSize;
            } else {
                wChildren += this.getPaddingLeft() + this.getPaddingRight();
                if (widthWrap) {
                    wChildren = Math.min(wChildren, widthSize);
                }
            }

            if (heightExact) {
                hChildren = heightSize;
            } else {
                hChildren += this.getPaddingTop() + this.getPaddingBottom();
                if (heightWrap) {
                    hChildren = Math.min(hChildren, heightSize);
                }
            }

            this.setMeasuredDimension(wChildren, hChildren);
            RecyclerView rv = this.recyclerView;
            if (rv != null && this.overScrollMode == View.OVER_SCROLL_IF_CONTENT_SCROLLS) {
                boolean contentFits = vertical && (!heightWrap || hChildren < heightSize) || !vertical && (!widthWrap || wChildren < widthSize);
                ViewCompat.setOverScrollMode(this.recyclerView, contentFits ? View.OVER_SCROLL_NEVER : View.OVER_SCROLL_ALWAYS);
            }

        }
    }
}
