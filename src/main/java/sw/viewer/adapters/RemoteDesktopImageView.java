/*
 * Shows the remote desktop as a zoomable bitmap and turns touch gestures and trackpad-style cursor
 * moves into pointer events sent through the connection's desktop processor. createImage allocates
 * the frame bitmap and, on the UI thread, builds the zoom attacher and wires its tap, double-tap
 * and matrix listeners to the click methods. showImageShortBlock copies decoded pixels into that
 * bitmap, and updateFrame moves and styles the server-side cursor overlay. Every input method maps
 * view coordinates back to bitmap pixels through the inverse of the zoom matrix, then to a
 * 0..65535 remote range in convertToRemotePoint. setViewer, setMouse and setRemoteMouse must be
 * called before createImage or any input arrives.
 */
package sw.viewer.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.processor.RdProcessor;
import app.resources2.DrawableRes;

import zoom.ImageZoomAttacher;
import zoom.ViewTapListener;

import logging.AppLogger;

import java.nio.IntBuffer;

import protocol.Settings2;

import sw.viewer.Viewer;
import sw.viewer.connection.structs.image.ImageDecoder;
import sw.viewer.utils.xml.MonitorXMLInfo;

public class RemoteDesktopImageView extends ImageView implements View.OnTouchListener{
	/**
	 * Frame buffer for the desktop image; null until createImage runs, and its width and height
	 * are the divisors in convertToRemotePoint.
	 */
	private Bitmap bitmap;
	/**
	 * Created anew on the UI thread by each createImage call; it stays null until that runnable
	 * has run, and the input methods dereference it without a check.
	 */
	public ImageZoomAttacher zoomAttacher;
	private Viewer viewer;	
	private ImageView mouse;
	private ImageView remoteMouse;
	/**
	 * Local cursor position in view coordinates, used in trackpad mode; createImage creates it
	 * only when trackpadMode is on, and mouseMove offsets it in place.
	 */
	public PointF mousePoint;
	/**
	 * Read by remoteMouseMovedToPosition and updateFrame to show or hide the remote cursor view.
	 */
	public boolean remoteMouseVisible;
	private PointF remoteMousePoint;
	/**
	 * Cursor hotspot last received by remoteMouseMovedToPosition; trackpad clicks subtract it from
	 * mousePoint so they land where the cursor icon is drawn.
	 */
	private int offsetX;
	private int offsetY;

	public RemoteDesktopImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Maps a bitmap pixel to the 0..65535 remote range. With resolutionIndex 0 the whole bitmap
	 * spans the range: x 960 on a 1920-wide bitmap gives 960*65535/1920 = 32767. Otherwise the
	 * bitmap covers only the selected monitor inside monitorBounds. Bounds 3840 wide at offset 0,
	 * monitor at offset 1920 with width 1920 and a 1920-wide bitmap: offsetX = 32767.5, factorX =
	 * 32767.5, and x 960 gives 49151. Returns null without a processor; non-numeric monitor fields
	 * throw NumberFormatException out of this method.
	 */
	private Point convertToRemotePoint(float x, float y){
		final RdProcessor rdProcessor = viewer.viewerConnection.desktopProcessor;
		if (rdProcessor == null){
			return null;
		}
		
		double offsetX = 0;
		double offsetY = 0;
		double factorX = 65535;
		double factorY = 65535;
		
		if (rdProcessor.resolutionIndex != 0){
			MonitorXMLInfo monitorInfo = rdProcessor.monitors.get(rdProcessor.monitorIndex);
			
			int monitorOffsetX = Integer.valueOf(monitorInfo.getOffsetx());
			int monitorOffsetY = Integer.valueOf(monitorInfo.getOffsety());
			int monitorWidth = Integer.valueOf(monitorInfo.getWidth());
			int monitorHeight = Integer.valueOf(monitorInfo.getHeight());
			
			offsetX = (monitorOffsetX - viewer.viewerConnection.desktopProcessor.monitorBounds.offsetX) * 65535.0 /
				viewer.viewerConnection.desktopProcessor.monitorBounds.getWidth() ;
			offsetY = (monitorOffsetY - viewer.viewerConnection.desktopProcessor.monitorBounds.offsetY) * 65535.0 / 
				viewer.viewerConnection.desktopProcessor.monitorBounds.getHeight() ;
			factorX = monitorWidth * 65535.0 / viewer.viewerConnection.desktopProcessor.monitorBounds.getWidth();
			factorY = monitorHeight * 65535.0 / viewer.viewerConnection.desktopProcessor.monitorBounds.getHeight();			
		}
		
		// The result is truncated toward zero by the int cast, not rounded.
		int remoteX = (int) (offsetX + (x * factorX / bitmap.getWidth())); 
		int remoteY = (int) (offsetY + y * factorY / bitmap.getHeight());
		
		return new Point(remoteX, remoteY);
	}

	
	
	/**
	 * Sends down, up, down, up at one point. The coordinates come from the tap, or from the cursor
	 * when the remote desktop tab is hidden.
	 */
	private void doubleClick(float x, float y){
		if(viewer.isViewOnly){
			return;
		}
		// In trackpad mode the tap position is ignored and the click lands at the cursor icon,
		// mousePoint minus the hotspot offset.
		if (viewer.remoteDesktopFragment.trackpadMode) {
			x = this.mousePoint.x - this.offsetX;
			y = this.mousePoint.y - this.offsetY;
		}
		if(!zoomAttacher.getDisplayRect().contains(x, y)){
			AppLogger.writeLog("[RemoteDesktopImageView] doubleClick - DisplayRect doesn't contain x: " + x + "y: " + y);
			return;
		}
		final RdProcessor rdProcessor = viewer.viewerConnection.desktopProcessor;
		if (rdProcessor == null){
			AppLogger.writeLog("[RemoteDesktopImageView] doubleClick - rdProcessor is null");
			return;
		}
		// & binds tighter than |, so this is (resolutionIndex & 0xC000) | 0x8000 | 4; for
		// resolutionIndex 0x4001 that is 0xC004. Only the top two bits of resolutionIndex carry
		// into the flags.
		int lbuttonUp = viewer.viewerConnection.desktopProcessor.resolutionIndex & 0xC000 | 0x8000 | 4;
		
		int lbuttonDown = viewer.viewerConnection.desktopProcessor.resolutionIndex & 0xC000 | 0x8000 | 2;
		
		// 0x8000 is OR-ed in above, so this check passes for every resolutionIndex.
		if (lbuttonUp != 0){
			float[] values = new float[9]; 
			zoomAttacher.getImageMatrix().getValues(values);
			// Inverts the zoom matrix's scale and translation: with MSCALE_X 2 and MTRANS_X 100,
			// view x 300 becomes bitmap x 100. Skew entries are not used.
			Point xy = convertToRemotePoint((x - values[Matrix.MTRANS_X]) / values[Matrix.MSCALE_X], (y - values[Matrix.MTRANS_Y]) / values[Matrix.MSCALE_Y]);
			// Each button flag is OR-ed with 1, the same bit the move flag uses, so every press
			// and release also carries the position.
			viewer.viewerConnection.desktopProcessor.sendPointerEvent(xy.x, xy.y, lbuttonDown | 1, 0);
			viewer.viewerConnection.desktopProcessor.sendPointerEvent(xy.x, xy.y, lbuttonUp | 1, 0);
			viewer.viewerConnection.desktopProcessor.sendPointerEvent(xy.x, xy.y, lbuttonDown | 1, 0);
			viewer.viewerConnection.desktopProcessor.sendPointerEvent(xy.x, xy.y, lbuttonUp | 1, 0);
		}
	}
	
	/**
	 * Returns "widthxheight", for example "1920x1080", or "0x0" before createImage has allocated
	 * the bitmap.
	 */
	public String getImageSize(){
		if (bitmap == null){
			AppLogger.writeLog("[RemoteDesktopImageView] getImageSize - rdImage is null!!");
			return "0x0";
		} 
		return bitmap.getWidth() + "x" + bitmap.getHeight();
	}
	
	/**
	 * Without mouseDown it first presses at fromP, then moves to toP; with mouseDown true only the
	 * move is sent, so mouseDragDown, mouseDrag(..., true) and mouseDragUp can form one
	 * press-drag-release sequence. Only fromP is checked against the display rect. Unlike the
	 * click methods, there is no trackpad substitution here.
	 */
	public void mouseDrag(final PointF fromP, final PointF toP, boolean mouseDown){
		if(viewer.isViewOnly){
			return;
		}
		if(!zoomAttacher.getDisplayRect().contains(fromP.x, fromP.y)){
			AppLogger.writeLog("[RemoteDesktopImageView] mouseDrag - DisplayRect doesn't contain x: " + fromP.x + "y: " + fromP.y);
			return;
		}
		final RdProcessor rdProcessor = viewer.viewerConnection.desktopProcessor;
		if (rdProcessor == null){
			AppLogger.writeLog("[RemoteDesktopImageView] mouseDrag - rdProcessor is null");
			return;
		}
		
		if(!mouseDown){
			int lbuttonDown = rdProcessor.resolutionIndex & 0xC000 | 0x8000 | 2;
			float[] values = new float[9]; 
			zoomAttacher.getImageMatrix().getValues(values);
			Point xy = convertToRemotePoint((fromP.x - values[Matrix.MTRANS_X]) / values[Matrix.MSCALE_X], (fromP.y - values[Matrix.MTRANS_Y]) / values[Matrix.MSCALE_Y]);
			viewer.viewerConnection.desktopProcessor.sendPointerEvent(xy.x, xy.y, lbuttonDown | 1, 0);
		}
		
		int move = rdProcessor.resolutionIndex & 0xC000 | 0x8000 | 1;
		if(move != 0){				
			float[] values = new float[9]; 
			zoomAttacher.getImageMatrix().getValues(values); 
			Point xy = convertToRemotePoint((toP.x - values[Matrix.MTRANS_X]) / values[Matrix.MSCALE_X], (toP.y - values[Matrix.MTRANS_Y]) / values[Matrix.MSCALE_Y]);
			viewer.viewerConnection.desktopProcessor.sendPointerEvent(xy.x, xy.y, move | 1, 0);
			
		}	
	}
	
	/**
	 * Presses at fromP, or at the cursor icon in trackpad mode; a copy is made so the caller's
	 * PointF is not changed.
	 */
	public void mouseDragDown(PointF fromP){
		if(viewer.isViewOnly){
			return;
		}
		if (viewer.remoteDesktopFragment.trackpadMode) {
			fromP = new PointF(this.mousePoint.x, this.mousePoint.y);
			fromP.offset(-this.offsetX, -this.offsetY);
		}
		if(!zoomAttacher.getDisplayRect().contains(fromP.x, fromP.y)){
			AppLogger.writeLog("[RemoteDesktopImageView] mouseDragDown - DisplayRect doesn't contain x: " + fromP.x + "y: " + fromP.y);
			return;
		}
		final RdProcessor rdProcessor = viewer.viewerConnection.desktopProcessor;
		if (rdProcessor == null){
			AppLogger.writeLog("[RemoteDesktopImageView] mouseDragDown - rdProcessor is null");
			return;
		}
		
		int lbuttonDown = rdProcessor.resolutionIndex & 0xC000 | 0x8000 | 2;
		float[] values = new float[9]; 
		zoomAttacher.getImageMatrix().getValues(values);  
		Point xy = convertToRemotePoint((fromP.x - values[Matrix.MTRANS_X]) / values[Matrix.MSCALE_X], (fromP.y - values[Matrix.MTRANS_Y]) / values[Matrix.MSCALE_Y]);
		viewer.viewerConnection.desktopProcessor.sendPointerEvent(xy.x, xy.y, lbuttonDown | 1, 0);
	}
	
	/**
	 * Releases at fromP, or at the cursor icon in trackpad mode, and mirrors mouseDragDown.
	 */
	public void mouseDragUp(PointF fromP){
		if(viewer.isViewOnly){
			return;
		}
		if (viewer.remoteDesktopFragment.trackpadMode) {
			fromP = new PointF(this.mousePoint.x, this.mousePoint.y);
			fromP.offset(-this.offsetX, -this.offsetY);
		}
		if(!zoomAttacher.getDisplayRect().contains(fromP.x, fromP.y)){
			AppLogger.writeLog("[RemoteDesktopImageView] mouseDragUp - DisplayRect doesn't contain x: " + fromP.x + "y: " + fromP.y);
			return;
		}
		final RdProcessor rdProcessor = viewer.viewerConnection.desktopProcessor;
		if (rdProcessor == null){
			AppLogger.writeLog("[RemoteDesktopImageView] mouseDragUp - rdProcessor is null");
			return;
		}
		int lbuttonUp = rdProcessor.resolutionIndex & 0xC000 | 0x8000 | 4;
		float[] values = new float[9]; 
		zoomAttacher.getImageMatrix().getValues(values);  
		Point xy = convertToRemotePoint((fromP.x - values[Matrix.MTRANS_X]) / values[Matrix.MSCALE_X], (fromP.y - values[Matrix.MTRANS_Y]) / values[Matrix.MSCALE_Y]);
		viewer.viewerConnection.desktopProcessor.sendPointerEvent(xy.x, xy.y, lbuttonUp | 1, 0);
	}
	
	/**
	 * Finger deltas are divided by 1.5 to slow the cursor: a 15-pixel swipe moves it 10 pixels.
	 * The cursor is clamped per axis to the display rect, then the image pans under it when zoomed
	 * past the view.
	 */
	public void mouseMove(float deltaX, float deltaY){
		deltaX = deltaX / 1.5F;
		deltaY = deltaY / 1.5F;
	
		if(viewer.isViewOnly){
			return;
		}
		
		// && binds tighter than ||, so the method returns only when the moved point is outside the
		// rect on both axes; a move still inside on one axis continues and the other axis is
		// zeroed below.
		if(!(((mousePoint.x + deltaX) >= zoomAttacher.getDisplayRect().left && (mousePoint.x + deltaX) < zoomAttacher.getDisplayRect().right) ||
				(mousePoint.y + deltaY) >= zoomAttacher.getDisplayRect().top && (mousePoint.y + deltaY) < zoomAttacher.getDisplayRect().bottom)){
			return;
		}

		final RdProcessor rdProcessor = viewer.viewerConnection.desktopProcessor;
		if (rdProcessor == null){
			AppLogger.writeLog("[RemoteDesktopImageView] mouseMove - rdProcessor is null");
			return;
		}
		int move = rdProcessor.resolutionIndex & 0xC000 | 0x8000 | 1;
		if (move != 0){
			float[] values = new float[9]; 
			zoomAttacher.getImageMatrix().getValues(values);  
			// An axis that would leave the display rect gets a zero delta, so the cursor slides
			// along the edge instead of stopping.
			deltaX = (mousePoint.x + deltaX) < zoomAttacher.getDisplayRect().left || (mousePoint.x + deltaX) > zoomAttacher.getDisplayRect().right ? 0 : deltaX;
			deltaY = (mousePoint.y + deltaY) < zoomAttacher.getDisplayRect().top || (mousePoint.y + deltaY) > zoomAttacher.getDisplayRect().bottom ? 0 : deltaY;
			mousePoint.offset(deltaX , deltaY );
			// The hotspot offset is removed before the inverse matrix, so the remote position
			// matches the drawn icon.
			Point xy = convertToRemotePoint((this.mousePoint.x - this.offsetX - values[Matrix.MTRANS_X]) / values[Matrix.MSCALE_X], (this.mousePoint.y - this.offsetY - values[Matrix.MTRANS_Y]) / values[Matrix.MSCALE_Y]);
			viewer.viewerConnection.desktopProcessor.sendPointerEvent(xy.x, xy.y, move | 1, 0);
			mouse.setX(this.mousePoint.x - this.offsetX);
			mouse.setY(this.mousePoint.y - this.offsetY);
			RectF displayRect = zoomAttacher.getDisplayRect();
			// The display rect extends past the view only when the image is zoomed beyond it;
			// panning by the scaled negative delta then shifts the image to follow the cursor.
			if(displayRect.left < 0 || displayRect.top < 0 || displayRect.right > zoomAttacher.getImageView().getWidth() 
					|| displayRect.bottom > zoomAttacher.getImageView().getHeight()){
				zoomAttacher.panBy(-deltaX * zoomAttacher.getScale(), -deltaY * zoomAttacher.getScale());
			}
		}
	}
	
	/**
	 * When mouseOverRemoteDesktopTab is false a left click at fromP is sent first. Scroll
	 * direction comes only from the vertical order: fromP above toP on screen (fromP.y < toP.y) or
	 * equal gives +20, otherwise -20. The wheel flag is sent without bit 1.
	 */
	public void mouseWheelScroll(PointF fromP, PointF toP, boolean mouseOverRemoteDesktopTab){
		if(viewer.isViewOnly){
			return;
		}
		if(!zoomAttacher.getDisplayRect().contains(fromP.x, fromP.y)){
			AppLogger.writeLog("[RemoteDesktopImageView] mouseWheelScroll - DisplayRect doesn't contain x: " + fromP.x + "y: " + fromP.y);
			return;
		}
		final RdProcessor rdProcessor = viewer.viewerConnection.desktopProcessor;
		if (rdProcessor == null){
			AppLogger.writeLog("[RemoteDesktopImageView] mouseWheelScroll - rdProcessor is null");
			return;
		}
		if (!mouseOverRemoteDesktopTab){
			singleClick(fromP.x, fromP.y);
		}
		int wheel = rdProcessor.resolutionIndex & 0xC000 | 0x8000 | 0x800;
		if (wheel != 0){
			float[] values = new float[9]; 
			zoomAttacher.getImageMatrix().getValues(values);   
			Point xy = convertToRemotePoint((fromP.x - values[Matrix.MTRANS_X]) / values[Matrix.MSCALE_X], (fromP.y - values[Matrix.MTRANS_Y]) / values[Matrix.MSCALE_Y]);
			int delta = fromP.y > toP.y ? -20 : 20; 
			viewer.viewerConnection.desktopProcessor.sendPointerEvent(xy.x, xy.y, wheel, delta);
		}
	}
	
	/**
	 * hotspotX and hotspotY are stored as the offsets that the click methods subtract later. The
	 * cursor is placed at the inverse of convertToRemotePoint's translation through the zoom matrix.
	 */
	public void remoteMouseMovedToPosition(int cursorX, int hotspotX, int cursorY, int hotspotY){
		// Any exception, including a bad monitor offset from parseInt, is caught and logged, so
		// one bad cursor update does not stop later ones.
		try{
			// Before createImage's UI runnable has run there is no matrix yet, so the update is
			// dropped and the stored hotspot is left unchanged.
			if(zoomAttacher != null){
				
				this.offsetX = hotspotX;
				this.offsetY = hotspotY;
				
				int x = cursorX - this.offsetX;				
				int y = cursorY - this.offsetY;
				
				
				// Visibility is changed only when it differs, avoiding redundant posts to the UI
				// thread.
				if(remoteMouseVisible){
					if(remoteMouse.getVisibility() == View.GONE){
						viewer.runOnUiThread(new Runnable() {
			               @Override
			               public void run() {			            	   			            	   
			                   remoteMouse.setVisibility(View.VISIBLE);
			               }
			           });
					}
				} else{
					if(remoteMouse.getVisibility() == View.VISIBLE){
						viewer.runOnUiThread(new Runnable() {
				               @Override
				               public void run() {				            	   				            	   
				                   remoteMouse.setVisibility(View.GONE);
				               }
				           });
					}
				}
				
				float[] values = new float[9];
				zoomAttacher.getImageMatrix().getValues(values);
				
				if(viewer != null){
					if(viewer.viewerConnection != null){
						RdProcessor rdProcessor = viewer.viewerConnection.desktopProcessor;
						if(rdProcessor != null){		
							// On a single-monitor view the cursor coordinates are made relative to
							// the selected monitor, matching the region that convertToRemotePoint
							// maps.
							if(rdProcessor.resolutionIndex != 0){
								MonitorXMLInfo monitorInfo = rdProcessor.monitors.get(rdProcessor.monitorIndex);
								
								int monitorOffsetX = Integer.parseInt(monitorInfo.getOffsetx());
								int monitorOffsetY = Integer.parseInt(monitorInfo.getOffsety());
								x -= monitorOffsetX; 
								y -= monitorOffsetY;
							}
							// Forward zoom mapping: with MSCALE_X 2 and MTRANS_X 100, bitmap x 100
							// is drawn at view x 300.
							final float newX = x * values[Matrix.MSCALE_X] + values[Matrix.MTRANS_X];
							final float newY = y * values[Matrix.MSCALE_Y] + values[Matrix.MTRANS_Y];
							remoteMousePoint = new PointF(newX, newY);						
							viewer.runOnUiThread(new Runnable() {
					               @Override
					               public void run() {		            		
					            	   remoteMouse.setX(newX);
										remoteMouse.setY(newY);
					               }
					           });
						} else{
							AppLogger.writeLog("[RemoteDesktopImageView] remoteMouseMovedToPosition - Invalid RD Processor");
						}
					} else{
						AppLogger.writeLog("[RemoteDesktopImageView] remoteMouseMovedToPosition - Invalid Connection");
					}
				} else{
					AppLogger.writeLog("[RemoteDesktopImageView] remoteMouseMovedToPosition - Invalid Viewer");
				}				
			}
		} catch(final Exception ex){
			AppLogger.writeLog("[RemoteDesktopImageView] remoteMouseMovedToPosition - Error: " + ex.getMessage());
		}
	}
	
	/**
	 * The bitmap is allocated on the calling thread; all view and listener setup happens in the
	 * posted runnable. Calling this again replaces the bitmap and builds a fresh zoom attacher.
	 */
	public void createImage(int width, int height){
		
		this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		
		final RemoteDesktopImageView self = this;
		viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	setImageBitmap(bitmap);
            	zoomAttacher = new ImageZoomAttacher(self, true, viewer);		
        		zoomAttacher.setMaxZoom(10.0F);
        		// FIT_CENTER scales the whole frame into the view, so the display rect starts
        		// inside the view's bounds.
        		zoomAttacher.setScaleType(ScaleType.FIT_CENTER);
        		if (viewer.remoteDesktopFragment.trackpadMode) {
	        		// In trackpad mode the cursor starts at the bottom-left corner of the shown
	        		// image.
	        		mouse.setX(zoomAttacher.getDisplayRect().left);	 
	        		mouse.setY(zoomAttacher.getDisplayRect().bottom);
	        		mouse.setVisibility(View.VISIBLE);
	        		mousePoint = new PointF(zoomAttacher.getDisplayRect().left, zoomAttacher.getDisplayRect().bottom);
        		} else {
        			mouse.setVisibility(View.GONE);
        		}
        		
        		// A plain view tap is routed to rightClick.
        		zoomAttacher.setOnViewTapListener(new ViewTapListener() {

        			@Override
        			public void onViewTap(View view, float x, float y) {
        				rightClick(x, y);
        			}
        		});

        		zoomAttacher.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
        			@Override
        			public boolean onSingleTapConfirmed(MotionEvent event) {
        				// Single taps are dropped while the fragment blocks touch input, but the
        				// event is still reported as handled.
        				if (!viewer.remoteDesktopFragment.isTouchInputBlocked()) {
	        				float y = event.getY();
	        				float x = event.getX(); 
	        				singleClick(x, y);
        				}
        				return true;
        			}

        			@Override
        			public boolean onDoubleTapEvent(MotionEvent e) {
        				return false;
        			}

        			@Override
        			public boolean onDoubleTap(MotionEvent event) {
        				float y = event.getY();
        				float x = event.getX(); 
        				doubleClick(x, y);
        				return true;
        			}
        		});
        		
        		zoomAttacher.setMatrixChangedListener(new ImageZoomAttacher.MatrixChangedListener() {

					@Override
					public void onMatrixChanged(RectF rect) {
        	        	// Runs after each zoom or pan; in trackpad mode it pulls the cursor back
        	        	// onto the image edge by edge. With rect.top 50 and mousePoint.y 20, y
        	        	// becomes 50.
        	        	if(!viewer.remoteDesktopFragment.trackpadMode){
        	        		return;
        	        	}
        	        	if(rect.contains(mousePoint.x, mousePoint.y)){
        	        		return;
        	        	}
        	        	
        	        	if(rect.top > mousePoint.y){
        	        		mousePoint.y = rect.top;
        	        		mouse.setY(mousePoint.y);
        	        	}        	        	
        	        	if(rect.bottom < mousePoint.y){
        	        		mousePoint.y = rect.bottom;
        	        		mouse.setY(mousePoint.y);
        	        	}
        	        	
        	        	if(rect.left > mousePoint.x){
        	        		mousePoint.x = rect.left;
        	        		mouse.setX(mousePoint.x);
        	        	}
        	        	if(rect.right < mousePoint.x){
        	        		mousePoint.x = rect.right;
        	        		mouse.setX(mousePoint.x);
        	        	}
					}
        			
        		});
            }
        });
	}
	
	/**
	 * In trackpad mode the click goes to the cursor icon, as in singleClick.
	 */
	public void rightClick(float x, float y){
		if(viewer.isViewOnly){
			return;
		}
		if (viewer.remoteDesktopFragment.trackpadMode) {
			x = this.mousePoint.x - this.offsetX;
			y = this.mousePoint.y - this.offsetY;
		}
		if(!zoomAttacher.getDisplayRect().contains(x, y)){
			AppLogger.writeLog("[RemoteDesktopImageView] rightClick - DisplayRect doesn't contain x: " + x + "y: " + y);
			return;
		}
		final RdProcessor rdProcessor = viewer.viewerConnection.desktopProcessor;
		if (rdProcessor == null){
			AppLogger.writeLog("[RemoteDesktopImageView] rightClick - rdProcessor is null");
			return;
		}
		// Only two events are sent here, down then up. singleClick does the same.
		int rbuttonUp = rdProcessor.resolutionIndex & 0xC000 | 0x8000 | 0x10;

		int rbuttonDown = rdProcessor.resolutionIndex & 0xC000 | 0x8000 | 8;
		
		if (rbuttonUp != 0){
			float[] values = new float[9]; 
			zoomAttacher.getImageMatrix().getValues(values);
			Point xy = convertToRemotePoint((x - values[Matrix.MTRANS_X]) / values[Matrix.MSCALE_X], (y - values[Matrix.MTRANS_Y]) / values[Matrix.MSCALE_Y]);
			viewer.viewerConnection.desktopProcessor.sendPointerEvent(xy.x, xy.y, rbuttonDown | 1, 0);
			viewer.viewerConnection.desktopProcessor.sendPointerEvent(xy.x, xy.y, rbuttonUp | 1, 0);
		}
	}

	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	
	/**
	 * Everything runs on the UI thread. That includes remoteMouseMovedToPosition, which posts its
	 * view changes again. The cursor icon follows settings.cursorType, and values with no case
	 * keep DEFAULT_ICON.
	 */
	public void updateFrame(final Bitmap bitmap, final Settings2 settings) {
		if(viewer != null){
			viewer.runOnUiThread(new Runnable() {
	           @Override
	           public void run() {
	        	   remoteMouse.setImageBitmap(bitmap);
	        	   // Called directly because this already runs on the UI thread; its own posted
	        	   // updates run after this runnable finishes.
	        	   remoteMouseMovedToPosition(settings.x, settings.hotspotX,
	        			   settings.y, settings.hotspotY);
	   	   	
	        	   if (remoteMouseVisible) {
        	    	   if (remoteMouse.getVisibility() == View.GONE) {
        	    		   remoteMouse.setVisibility(View.VISIBLE);
        	    	   }
        	       } else if (remoteMouse.getVisibility() == View.VISIBLE) {
        	    	   remoteMouse.setVisibility(View.GONE);
        	       }
	   	   	

        	       if (!viewer.isViewOnly) {
        	    	   // Picks the local cursor icon from settings.cursorType; 2 and 8 give the
        	    	   // same icon, and the icon is set only when not view-only.
        	    	   int newIcon = DrawableRes.DEFAULT_ICON;
        				switch (settings.cursorType) {
	        				case 2:
	        					newIcon = DrawableRes.ICON_REMOTE;  
	        					break;
	        				case 3:
	        					newIcon = DrawableRes.ICON_OFFLINE; 
	        					break;
	        				case 5:
	        					newIcon = DrawableRes.ICON_ALERT;
	        					break;
	        				case 6:
	        					newIcon = DrawableRes.ICON_SERVER;
	        					break;
	        				case 8:
	        					newIcon = DrawableRes.ICON_REMOTE;
	        					break;
	        			}
        				mouse.setImageDrawable(ContextCompat.getDrawable(viewer, newIcon));
        				// Sizes the local icon to the remote cursor view, falling back to 32
        				// pixels while that view has not been laid out yet and reports 0.
        				mouse.getLayoutParams().height = remoteMouse.getHeight() > 0 ? remoteMouse.getHeight() : 32;
        				mouse.getLayoutParams().width = remoteMouse.getWidth() > 0 ? remoteMouse.getWidth() : 32;
        				mouse.requestLayout();
				   }
	           }
	       });
		}
	}
	
	/**
	 * Copies the decoder's ints straight into the bitmap with no format conversion, so the array
	 * must already match the bitmap's layout and size.
	 */
	public void showImageShortBlock(ImageDecoder imageDecoder) {
		if(imageDecoder.pixels == null){
			AppLogger.writeLog("[RemoteDesktopImageView::showImageShortBlock] - Image Array is null!!");
			return;
	    }

		IntBuffer pixels = IntBuffer.wrap(imageDecoder.pixels);
		if (bitmap != null){
			try{
			// Android throws if the buffer holds fewer pixels than the bitmap; the error is logged
			// and the redraw below still runs.
			bitmap.copyPixelsFromBuffer(pixels);
			} catch(Exception e){
				AppLogger.writeLog("[RemoteDesktopImageView::showImageShortBlock] - Error: " + e.getMessage());
			}
		} else{
			AppLogger.writeLog("[RemoteDesktopImageView::showImageShortBlock] - Bitmap is null!!");
			return;
		}
		
		// postInvalidate may be called off the UI thread, so frames can be pushed from the
		// connection thread.
		this.postInvalidate();
	}
	
	/**
	 * Presses then releases at the tap point, or at the cursor icon in trackpad mode, after the
	 * view-only, display-rect and processor checks.
	 */
	public void singleClick(float x, float y){
		if(viewer.isViewOnly){
			return;
		}
		if (viewer.remoteDesktopFragment.trackpadMode) {
			x = this.mousePoint.x - this.offsetX;
			y = this.mousePoint.y - this.offsetY;
		}
		if(!zoomAttacher.getDisplayRect().contains(x, y)){
			AppLogger.writeLog("[RemoteDesktopImageView] singleClick - DisplayRect doesn't contain x: " + x + "y: " + y);
			return;
		}
		final RdProcessor rdProcessor = viewer.viewerConnection.desktopProcessor;
		if (rdProcessor == null){
			AppLogger.writeLog("[RemoteDesktopImageView] singleClick - rdProcessor is null");
			return;
		}
		// Built as (resolutionIndex & 0xC000) | 0x8000 | 4; the press uses 2 in place of 4.
		int lbuttonUp = rdProcessor.resolutionIndex & 0xC000 | 0x8000 | 4;

		int lbuttonDown = rdProcessor.resolutionIndex & 0xC000 | 0x8000 | 2;
		
		if (lbuttonUp != 0){
			float[] values = new float[9]; 
			zoomAttacher.getImageMatrix().getValues(values);
			Point xy = convertToRemotePoint((x - values[Matrix.MTRANS_X]) / values[Matrix.MSCALE_X], (y - values[Matrix.MTRANS_Y]) / values[Matrix.MSCALE_Y]);
			viewer.viewerConnection.desktopProcessor.sendPointerEvent(xy.x, xy.y, lbuttonDown | 1, 0);
			viewer.viewerConnection.desktopProcessor.sendPointerEvent(xy.x, xy.y, lbuttonUp | 1, 0);
			
		}
	}
	
	/**
	 * Returns an immutable ARGB_8888 copy that later pixel updates do not change, or null before
	 * createImage.
	 */
	public Bitmap copyBitmap(){
		if(bitmap != null){
			return bitmap.copy(Bitmap.Config.ARGB_8888, false);
		} else
			return null;
	}
	
	/**
	 * Local cursor icon used in trackpad mode; createImage and updateFrame dereference it.
	 */
	public void setMouse(ImageView mouse){
		this.mouse = mouse;
	}
	
	/**
	 * View that shows the server's cursor image; it must be set before updateFrame or
	 * remoteMouseMovedToPosition run.
	 */
	public void setRemoteMouse(ImageView remoteMouse){
		this.remoteMouse = remoteMouse;
	}
	
	/**
	 * Used by every method for the connection, the fragment's mode flags and UI-thread posting; it
	 * must be set before createImage.
	 */
	public void setViewer(Viewer viewer){
		this.viewer = viewer;
	}
}
