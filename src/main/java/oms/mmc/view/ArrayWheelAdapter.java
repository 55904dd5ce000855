/*
 * Serves an array as a count and the toString of each item; an index out of range or a null
 * element throws.
 */
package oms.mmc.view;

/**
 * WheelView 的数组数据
 */
public class ArrayWheelAdapter<T> {

	private T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public String getItem(int index) {
		return items[index].toString();
	}
}
