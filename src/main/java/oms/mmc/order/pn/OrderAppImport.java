/*
 * Base class for the per-type importers. setOrderAppImport must supply the order entry before
 * doAppImport reads it.
 */
package oms.mmc.order.pn;

import android.content.Context;

public abstract class OrderAppImport {
	protected AppOrder mAppOrder;

	public void setOrderAppImport(AppOrder appOrder) {
		mAppOrder = appOrder;
	}

	/**
	 * 实现订单逻辑处理，并导入
	 * 
	 * @return true 表示导入成功，false 表示导入失败
	 */
	public boolean doAppImport(Context context) {
		return true;
	}
}
