/*
 * Lays out up to three cards per row, each centred in its grid cell, sized from the surface view.
 */
package oms.mmc.model;

import android.graphics.Rect;
import android.view.View;

/**
 * 牌阵: 按画面大小给出每张牌的位置, 每行最多三张, 居中排列
 */
public class CardMatrix {
	private static final int MAX_COLUMNS = 3;
	private final CardProcess cardProcess;

	public CardMatrix(CardProcess cardProcess) {
		this.cardProcess = cardProcess;
	}

	/**
	 * count张牌在画面上的位置(牌宽高比2:3)
	 */
	public Rect[] getPlaces(int count) {
		Rect[] places = new Rect[count];
		// Returns before touching the view, so zero cards need no laid-out surface.
		if (count == 0) {
			return places;
		}
		View view = cardProcess.getSurfaceView();
		int columns = Math.min(count, MAX_COLUMNS);
		// Ceiling division: 4 cards in 3 columns need 2 rows.
		int rows = (count + columns - 1) / columns;
		int cellW = view.getWidth() / columns;
		int cellH = view.getHeight() / rows;
		// The width fills 80% of the cell unless 80% of the cell height, at a 2:3 ratio, is
		// smaller.
		int cardW = (int) Math.min(cellW * 0.8f, cellH * 0.8f * 2 / 3);
		int cardH = cardW * 3 / 2;
		for (int i = 0; i < count; i++) {
			int left = (i % columns) * cellW + (cellW - cardW) / 2;
			int top = (i / columns) * cellH + (cellH - cardH) / 2;
			places[i] = new Rect(left, top, left + cardW, top + cardH);
		}
		return places;
	}
}
