/*
 * Draws adapter strings as a vertical picker and turns vertical drags into whole-row index
 * changes. The current item is drawn in black in the middle, with up to two rows on each side in
 * gray. Row height comes from the paint's font spacing, so the text size drives measuring, drawing
 * and drag steps alike. In cyclic mode indexes wrap by the item count; otherwise they clamp, and
 * rows past either end stay blank.
 */
package oms.mmc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滚轮选择器：显示当前项及上下各两项，上下拖动换项，cyclic 时首尾相接
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	private ArrayWheelAdapter<?> adapter;
	private int currentItem;
	private boolean cyclic;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Drag reference point; it is moved by whole rows as they are consumed, so leftover pixels
	 * carry into the next move.
	 */
	private float downY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		setTextSize(18);
	}

	/** 文字大小（sp） */
	public void setTextSize(int size) {
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
				getResources().getDisplayMetrics()));
		// Row height, and so the measured height, follows the text size, so a new layout pass is
		// needed.
		requestLayout();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public void setAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		currentItem = 0;
		invalidate();
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (cyclic) {
			// The double modulo wraps negative indexes too: with 5 items, -1 gives ((-1 % 5) + 5)
			// % 5 = 4 and 7 gives 2; without cyclic, 7 would clamp to 4.
			index = ((index % count) + count) % count;
		} else {
			index = Math.max(0, Math.min(count - 1, index));
		}
		currentItem = index;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	private int itemHeight() {
		return (int) (paint.getFontSpacing() * 1.5f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		int count = adapter.getItemsCount();
		int rowHeight = itemHeight();
		float centerY = getHeight() / 2f;
		for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Subtracting half of ascent plus descent (ascent is negative) centers the glyphs
			// vertically on the row instead of sitting them on its middle line.
			canvas.drawText(adapter.getItem(index), getWidth() / 2f,
					centerY + i * rowHeight - (paint.ascent() + paint.descent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// The cast truncates toward zero: with 40-pixel rows, a 90-pixel drag up gives 2 steps
			// and a 90-pixel drag down gives -2; only the consumed 80 pixels are taken off downY.
			int steps = (int) ((downY - event.getY()) / itemHeight());
			if (steps != 0) {
				setCurrentItem(currentItem + steps);
				downY -= steps * itemHeight();
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
