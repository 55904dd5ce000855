// Stand-in for the outside animation library's jason.animat.view.MySurfaceView: a double-buffered
// SurfaceView. Frames are painted into an off-screen bitmap, copied to the surface when it is
// ready, and also drawn by onDraw (so a host without a real surface still shows them).
package jason.animat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class MySurfaceView extends SurfaceView {
	private Bitmap buffer;

	public MySurfaceView(Context context) {
		this(context, null);
	}

	public MySurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	/**
	 * 取得一帧的画布; 视图还没有大小时返回null
	 */
	public synchronized Canvas lockCanvas() {
		int w = getWidth();
		int h = getHeight();
		if (w <= 0 || h <= 0) {
			return null;
		}
		if (buffer == null || buffer.getWidth() != w || buffer.getHeight() != h) {
			buffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		}
		return new Canvas(buffer);
	}

	/**
	 * 交出一帧: 送到surface上(若可用), 并重画视图
	 */
	public synchronized void unlockCanvasAndPost(Canvas canvas) {
		SurfaceHolder holder = getHolder();
		if (holder.getSurface() != null && holder.getSurface().isValid()) {
			Canvas surfaceCanvas = holder.lockCanvas();
			if (surfaceCanvas != null) {
				surfaceCanvas.drawBitmap(buffer, 0, 0, null);
				holder.unlockCanvasAndPost(surfaceCanvas);
			}
		}
		postInvalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		if (buffer != null) {
			canvas.drawBitmap(buffer, 0, 0, null);
		}
	}
}
