package zoom;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import app.remotedesktop.RemoteDesktopFragment;
import sw.viewer.Viewer;

/**
 * Pinch zoom and pan of an ImageView through its image matrix, and the router of touch gestures
 * to the remote desktop fragment's entry points:
 * - one finger: pans the image; with the trackpad button on it drags with the left button held
 *   (sendHover down, sendPan moves, sendTap up); in trackpad mode it moves the cursor (sendScroll);
 * - two fingers: pinch zooms (unless fixPinch), or scrolls the wheel when they move together
 *   (sendDrag); a two-finger tap fires the ViewTapListener;
 * - long press: sendZoom; single and double taps go to the double-tap listener.
 */
public class ImageZoomAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    public interface MatrixChangedListener {
        void onMatrixChanged(RectF rect);
    }

    private static final float WHEEL_STEP = 40f;

    private final ImageView imageView;
    private final boolean zoomEnabled;
    private final Viewer viewer;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private final int touchSlop;

    private float maxZoom = 3f;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private ViewTapListener viewTapListener;
    private MatrixChangedListener matrixChangedListener;

    private PointF downPoint;
    private PointF lastPoint;
    private PointF lastFocus;
    private boolean dragging;
    private boolean multiTouch;
    private boolean twoFingerTap;
    private boolean zooming;
    private float startSpan;

    public ImageZoomAttacher(ImageView imageView, boolean zoomEnabled, Viewer viewer) {
        this.imageView = imageView;
        this.zoomEnabled = zoomEnabled;
        this.viewer = viewer;
        this.touchSlop = ViewConfiguration.get(viewer).getScaledTouchSlop();
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);

        gestureDetector = new GestureDetector(viewer, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (!dragging && !multiTouch)
                    fragment().sendZoom(e.getX(), e.getY());
            }
        });

        scaleDetector = new ScaleGestureDetector(viewer, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                startSpan = detector.getCurrentSpan();
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!zoomEnabled || fragment().fixPinch)
                    return true;
                if (!zooming && Math.abs(detector.getCurrentSpan() - startSpan) > 4 * touchSlop)
                    zooming = true;
                if (zooming) {
                    float scale = getScale();
                    float factor = Math.max(1f / scale, Math.min(maxZoom / scale, detector.getScaleFactor()));
                    suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    checkAndApply();
                }
                return true;
            }
        });
        updateBaseMatrix();
    }

    private RemoteDesktopFragment fragment() {
        return viewer.remoteDesktopFragment;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        updateBaseMatrix();
    }

    public void setOnViewTapListener(ViewTapListener listener) {
        this.viewTapListener = listener;
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        gestureDetector.setOnDoubleTapListener(listener);
    }

    public void setMatrixChangedListener(MatrixChangedListener listener) {
        this.matrixChangedListener = listener;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public Matrix getImageMatrix() {
        return new Matrix(drawMatrix);
    }

    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public RectF getDisplayRect() {
        return displayRect(drawMatrix);
    }

    public void setZoom(float scale, float focusX, float focusY) {
        suppMatrix.setScale(scale, scale, focusX, focusY);
        checkAndApply();
    }

    public void panBy(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        checkAndApply();
    }

    /** Pans by (dx, dy) times factor, as the tutorial's demo does. */
    public void panBy(int dx, int dy, float factor) {
        panBy(dx * factor, dy * factor);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop)
            updateBaseMatrix();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        RemoteDesktopFragment fragment = fragment();
        PointF point = new PointF(event.getX(), event.getY());

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPoint = point;
                lastPoint = point;
                dragging = false;
                multiTouch = false;
                zooming = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    multiTouch = true;
                    twoFingerTap = !dragging;
                    lastFocus = focus(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    PointF focus = focus(event);
                    if (Math.hypot(focus.x - lastFocus.x, focus.y - lastFocus.y) > touchSlop)
                        twoFingerTap = false;
                    if (!zooming && Math.abs(focus.y - lastFocus.y) >= WHEEL_STEP) {
                        fragment.sendDrag(lastFocus, focus, true);
                        lastFocus = focus;
                    }
                } else if (!multiTouch) {
                    if (!dragging && Math.hypot(point.x - downPoint.x, point.y - downPoint.y) < touchSlop)
                        break;
                    if (fragment.trackpadMode) {
                        if (fragment.isTrackpadActive() && !fragment.mouseDragging) {
                            fragment.mouseDragging = true;
                            fragment.sendHover(downPoint);
                        }
                        fragment.sendScroll(point.x - lastPoint.x, point.y - lastPoint.y);
                    } else if (fragment.isTrackpadActive()) {
                        if (!fragment.mouseDragging) {
                            fragment.mouseDragging = true;
                            fragment.sendHover(downPoint);
                        }
                        fragment.sendPan(lastPoint, point, true);
                    } else
                        panBy(point.x - lastPoint.x, point.y - lastPoint.y);
                    dragging = true;
                    lastPoint = point;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (twoFingerTap && !zooming && viewTapListener != null)
                    viewTapListener.onViewTap(imageView, lastFocus.x, lastFocus.y);
                twoFingerTap = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (fragment.mouseDragging) {
                    fragment.sendTap(lastPoint);
                    fragment.mouseDragging = false;
                }
                break;
        }
        return true;
    }

    private static PointF focus(MotionEvent event) {
        return new PointF((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
    }

    private RectF displayRect(Matrix matrix) {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null)
            return new RectF();
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        return rect;
    }

    private void updateBaseMatrix() {
        Drawable drawable = imageView.getDrawable();
        int viewWidth = imageView.getWidth();
        int viewHeight = imageView.getHeight();
        baseMatrix.reset();
        if (drawable != null && viewWidth > 0 && viewHeight > 0) {
            RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF target = new RectF(0, 0, viewWidth, viewHeight);
            if (scaleType == ImageView.ScaleType.FIT_START)
                baseMatrix.setRectToRect(source, target, Matrix.ScaleToFit.START);
            else if (scaleType == ImageView.ScaleType.FIT_END)
                baseMatrix.setRectToRect(source, target, Matrix.ScaleToFit.END);
            else if (scaleType == ImageView.ScaleType.FIT_XY)
                baseMatrix.setRectToRect(source, target, Matrix.ScaleToFit.FILL);
            else
                baseMatrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
        }
        suppMatrix.reset();
        checkAndApply();
    }

    /** Keeps the image on screen: centred on an axis where it is smaller than the view, else edge to edge. */
    private void checkAndApply() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        RectF rect = displayRect(drawMatrix);
        float dx = offset(rect.left, rect.right, imageView.getWidth());
        float dy = offset(rect.top, rect.bottom, imageView.getHeight());
        suppMatrix.postTranslate(dx, dy);
        drawMatrix.postTranslate(dx, dy);
        imageView.setImageMatrix(drawMatrix);
        if (matrixChangedListener != null)
            matrixChangedListener.onMatrixChanged(getDisplayRect());
    }

    private static float offset(float start, float end, int viewSize) {
        if (end - start <= viewSize)
            return (viewSize - (end - start)) / 2 - start;
        if (start > 0)
            return -start;
        if (end < viewSize)
            return viewSize - end;
        return 0;
    }
}
