/*
 * Runs a tarot draw: start() shuffles card indices, decodes the first "matter" cards and begins a
 * paint thread. The thread redraws every 100 ms until onPainted() stops it. Each frame paints the
 * background scaled to the canvas, or black, then each card in the Rect CardMatrix gives for it.
 * start(), paint(), onPainting() and onPainted() share this object's lock, so a new card set never
 * appears in the middle of a frame.
 */
package oms.mmc.model;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jason.animat.view.MySurfaceView;
import oms.mmc.fortunetelling_gm1.R;

/**
 * 塔罗占卜的过程: 洗牌, 按"divine"里存的matter发牌到牌阵上, 在画线程里把背景和牌画到MySurfaceView上
 */
public class CardProcess {
	/**
	 * Sleep in milliseconds between frames.
	 */
	private static final long PAINT_INTERVAL = 100;

	protected final Activity activity;
	protected final MySurfaceView surfaceView;
	protected Bitmap backgroudBitmap;
	protected CardMatrix cardMatrix;
	/** 发出的牌的图 */
	protected Bitmap[] cardBitmaps = new Bitmap[0];

	/**
	 * volatile so the paint loop sees a stop set from another thread.
	 */
	private volatile boolean painting = false;
	private Thread paintThread;

	public CardProcess(Activity activity, MySurfaceView surfaceView) {
		this.activity = activity;
		this.surfaceView = surfaceView;
	}

	public MySurfaceView getSurfaceView() {
		return surfaceView;
	}

	public void setBackgroudBitmap(Bitmap bitmap) {
		this.backgroudBitmap = bitmap;
	}

	public void setCardMatrix(CardMatrix cardMatrix) {
		this.cardMatrix = cardMatrix;
	}

	/**
	 * 洗牌并发出matter张, 开始画
	 */
	public void start() {
		// A missing "matter" is 0, which deals no cards and paints only the background.
		int matter = activity.getSharedPreferences("divine", Context.MODE_PRIVATE).getInt("matter", 0);
		Resources res = activity.getResources();
		String[] names = res.getStringArray(R.array.cardname);
		List<Integer> deck = new ArrayList<Integer>();
		for (int i = 0; i < names.length; i++) {
			deck.add(i);
		}
		// The deck holds indices into the cardname array; after shuffling, the first count indices
		// are the cards drawn.
		Collections.shuffle(deck);

		// Never deals more cards than names exist, so deck.get(i) stays in range.
		int count = Math.min(matter, names.length);
		Bitmap[] bitmaps = new Bitmap[count];
		for (int i = 0; i < count; i++) {
			// Each card name is looked up as a drawable resource of this package.
			int id = res.getIdentifier(names[deck.get(i)], "drawable", activity.getPackageName());
			bitmaps[i] = BitmapFactory.decodeResource(res, id);
		}
		// The whole array is swapped under the lock, so paint sees either the old set or the new
		// one.
		synchronized (this) {
			cardBitmaps = bitmaps;
		}
		onPainting();
	}

	/**
	 * 开始(或恢复)画线程
	 */
	public synchronized void onPainting() {
		// A second call while running does nothing, so only one paint thread runs at a time.
		if (painting) {
			return;
		}
		painting = true;
		paintThread = new Thread(new Runnable() {
			public void run() {
				while (painting) {
					paint();
					try {
						Thread.sleep(PAINT_INTERVAL);
					} catch (InterruptedException e) {
						// Interruption ends the thread. An interrupt set while paint() runs makes
						// the next sleep throw at once, so an old thread still ends after a quick
						// restart.
						return;
					}
				}
			}
		});
		paintThread.start();
	}

	/**
	 * 停止画线程
	 */
	public synchronized void onPainted() {
		painting = false;
		if (paintThread != null) {
			// Wakes a sleeping thread so it exits without waiting out the interval.
			paintThread.interrupt();
			paintThread = null;
		}
	}

	/**
	 * 画一帧: 背景铺满, 每张牌画在牌阵的位置上
	 */
	protected synchronized void paint() {
		// Returns with nothing drawn when no canvas is available.
		Canvas canvas = surfaceView.lockCanvas();
		if (canvas == null) {
			return;
		}
		Rect full = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
		if (backgroudBitmap != null) {
			canvas.drawBitmap(backgroudBitmap, null, full, null);
		} else {
			canvas.drawColor(Color.BLACK);
		}
		if (cardMatrix != null) {
			// Places come from CardMatrix using the view's size, while the background fills the
			// canvas's own size.
			Rect[] places = cardMatrix.getPlaces(cardBitmaps.length);
			for (int i = 0; i < cardBitmaps.length; i++) {
				// A card whose bitmap failed to decode is skipped; its place stays empty.
				if (cardBitmaps[i] != null) {
					canvas.drawBitmap(cardBitmaps[i], null, places[i], null);
				}
			}
		}
		surfaceView.unlockCanvasAndPost(canvas);
	}
}
