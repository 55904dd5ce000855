/*
 * Stores orders in the "ordermap" table through OrderDBOpenHelper, using query, insert, update and
 * delete methods shaped like a ContentProvider. Each row holds an OrderMap serialized with Java
 * object streams in mapdata, a CRC32 checksum of those bytes in data_fp, and the map's fingerprint
 * in order_fp. On read, both are recomputed and compared, and rows that do not match are dropped.
 * The static helpers all go through the shared instance from getInstance. Every write that changes
 * rows calls notifyChange on ORDER_URI, which reaches cursors registered by query. close()
 * releases the helper, and the next getInstance builds a new instance.
 */
package oms.mmc.order;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

import oms.mmc.encryption.CRC32;
import oms.mmc.util.L;
import oms.mmc.util.Util;

/**
 * 数据库代理
 * 
 *
 */
public class OrderProvider {
	
	/**
	 * 验权
	 */
	public static final String AUTHORITIE = "oms.mmc.database.order.provider";
	/**
	 * Order表Uri
	 */
	public static final Uri ORDER_URI = Uri.parse("content://"+AUTHORITIE+"/order");
	
	
	/**
	 * A null helper marks a closed instance, and getInstance replaces any instance in that state.
	 */
	OrderDBOpenHelper mDBOpenHelper = null;
	Context mContext;
	
	/**
	 * The single shared instance. It is read and replaced only under the OrderProvider.class lock.
	 */
	static OrderProvider current = null;
	
	
	/**
	 * 得到OrderProvider对象
	 * @param context
	 * @return
	 */
	public static OrderProvider getInstance(Context context){
		synchronized (OrderProvider.class) {
			// The Context of the caller that creates the instance is kept. Later calls with other
			// contexts get the same instance until close().
			if(current == null || current.mDBOpenHelper == null){
				current = new OrderProvider(context);
			}
			return current;
		}
	}
	
	public static void close(){
		synchronized (OrderProvider.class) {
			// After this, any reference still held to the old instance has a null helper and
			// context and must not be used.
			if(current != null && current.mDBOpenHelper != null){
				current.mDBOpenHelper.close();
				current.mDBOpenHelper = null;
				current.mContext = null;
			}
		}
	}
	
	/**
	 * 创建数据库代理
	 *
	 * @param context 上下文Context
	 */
	OrderProvider(Context context) {
		this.mContext = context;
		mDBOpenHelper = new OrderDBOpenHelper(context);
	}

	
	public Cursor query(Uri uri, String[] projection, String selection,String[] selectionArgs, String sortOrder) {
		String orderBy;
		// Without an explicit order, rows come back sorted by the creation-time column ct in
		// ascending order.
		if (sortOrder == null) {
			orderBy = "ct";
		} else {
			orderBy = sortOrder;
		}
		SQLiteDatabase db = mDBOpenHelper.getReadableDatabase();
		// The uri argument is ignored; every query reads the ordermap table.
		Cursor c = db.query("ordermap", projection, selection, selectionArgs,null /* groupBy */,null /* having */, orderBy);
		setNotificationUri(c);
		return c;
	}

	
	public String getType(Uri uri) {
		return null;
	}

	
	public Uri insert(Uri uri, ContentValues values) {
		long rowId = mDBOpenHelper.getWritableDatabase().insert("ordermap", null, values);
		// insert returns -1 on failure. No notification is sent then, but a Uri is still built,
		// for example ORDER_URI plus "/-1".
		if(rowId != -1){
			notifyChange();
		}
		Uri itemUri = Uri.withAppendedPath(uri, String.valueOf(rowId));
		return itemUri;
	}

	
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = mDBOpenHelper.getWritableDatabase().delete("ordermap", selection, selectionArgs);
		// Observers are notified only when at least one row was actually removed.
		if(count>0){
			notifyChange();
		}
		return count;
	}

	
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int count = mDBOpenHelper.getWritableDatabase().update(
				"ordermap",
				values, 
				selection, 
				selectionArgs);
		if(count>0){
			notifyChange();
		}
		return count;
	}


	/**
	 * Cursors always watch ORDER_URI, whatever uri was queried, so every notifyChange reaches
	 * them.
	 */
	private void setNotificationUri(Cursor cursor) {
		if (cursor != null) {
			cursor.setNotificationUri(mContext.getContentResolver(), ORDER_URI);
		}
	}
	
	private void notifyChange(){
		// The final false asks the resolver not to sync this change to the network.
		mContext.getContentResolver().notifyChange(ORDER_URI, null, false);
	}
	
	public SQLiteDatabase getWritableDatabase(){
		return mDBOpenHelper.getWritableDatabase();
	}
	
	public SQLiteDatabase getReadableDatabase(){
		return mDBOpenHelper.getReadableDatabase();
	}
	
	
	/**
	 * Cursor数据对象
	 * 
	 * @param cursor 需要转成OrderMap的Cursor
	 * @return 返回OrderMap对象, 这个方法不下标!
	 */
	public static OrderMap cursorToOrderMap(Cursor cursor){
		// The caller must position the cursor first; this method reads only the current row and
		// never moves it.
		byte[] data = cursor.getBlob(cursor.getColumnIndex("mapdata"));
		String data_fp = cursor.getString(cursor.getColumnIndex("data_fp"));
		String orderFp = cursor.getString(cursor.getColumnIndex("order_fp"));
		String rfp = null;
		try {
			// The checksum is recomputed from the stored bytes and compared with data_fp. If it
			// throws, rfp stays null and the row is rejected below.
			rfp = CRC32.getCheckSumData(data);
		} catch (IOException e) {
			L.e(e.getMessage(),e);
		}
		OrderMap orderMap = null;
		// A missing stored checksum, a missing recomputed one, or a mismatch all yield null.
		if(Util.isEmpty(data_fp) || Util.isEmpty(rfp) || !data_fp.equals(rfp)){
			L.e("数据检验失败:db data:"+rfp+"  data:"+data_fp);
		}else{
			orderMap = datasToOrderMap(data);
			// If the map's own fingerprint is null, the order_fp comparison is skipped and the map
			// is returned.
			String orderMapFp = orderMap == null ? null : orderMap.getFingerPrint();
			if(orderMapFp != null && !orderMapFp.equals(orderFp)){
				L.e("订单指纹校验失败! map fp:"+orderMapFp+"  order fp:"+orderFp);
				orderMap = null;
			}
		}
		return orderMap;
	}
	
	/**
	 * OrderMap 转换成 Data
	 * 
	 * @param orderMap OrderMap
	 * @return 返回OrderMap的二进制
	 */
	public static byte[] orderMapToDatas(OrderMap orderMap){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] datas = null;
		try {
			// A map that cannot be serialized throws NotSerializableException, an IOException, so
			// null is returned and getOrderContentValue receives null bytes.
			ObjectOutputStream  outputStream = new ObjectOutputStream(baos);
			outputStream.writeObject(orderMap);
			outputStream.flush();
			outputStream.close();
			datas = baos.toByteArray();
		} catch (IOException e) {
			L.e(e.getMessage(),e);
		}
		return datas;
	}
	
	/**
	 * 二进制数据转成OrderMap
	 * 
	 * @param datas 二进制数据
	 * @return 返回OrderMap对象
	 */
	public static OrderMap datasToOrderMap(byte[] datas){
		ByteArrayInputStream bais = new ByteArrayInputStream(datas);
		try {
			ObjectInputStream inputStream = new ObjectInputStream(bais);
			// Any object other than an OrderMap, a null object, or a stream or class error all
			// give null.
			Object object = inputStream.readObject();
			if(object == null){
				return null;
			}
			if(!(object instanceof OrderMap)){
				return null;
			}
			OrderMap orderMap = (OrderMap) object;
			return orderMap;
		} catch (StreamCorruptedException e) {
			L.e(e.getMessage(),e);
		} catch (IOException e) {
			L.e(e.getMessage(), e);
		} catch (ClassNotFoundException e) {
			L.e(e.getMessage(), e);
		}
		return null;
	}


	/**
	 * 得到所有的OrderMap列表
	 * 
	 * @param context 传入Context
	 * @return 返回所有的OrderMap列表
	 */
	public static List<OrderMap> getAllOrderMaps(Context context){
		List<OrderMap> lists = new ArrayList<OrderMap>();
		OrderProvider provider = getInstance(context);
		Cursor cursor = provider.query(ORDER_URI, null, null, null, null);
		// An empty cursor is closed at once and an empty list is returned.
		if(!cursor.moveToFirst()){
			L.d("cursor 没有数据!");
			cursor.close();
			return lists;
		}
		while(!cursor.isAfterLast()){
			// Rows that fail either check are skipped without error, so the list can be shorter
			// than the row count.
			OrderMap orderMap = cursorToOrderMap(cursor);
			if(orderMap != null){
				lists.add(orderMap);
			}
			cursor.moveToNext();
		}
		cursor.close();
		return lists;
	}
	
	/**
	 * 得到OrderMap
	 * 
	 * @param context 传入Context
	 * @param orderId 传入订单id
	 * @return 返回订单id对应的OrderMap
	 */
	public static OrderMap getOrderMap(Context context,String orderId){
		OrderMap orderMap = null;
		OrderProvider provider = getInstance(context);
		// Only the first matching row is decoded, in ct order, even if the id appears more than
		// once.
		Cursor cursor = provider.query(ORDER_URI, null,"order_id=?", new String[]{orderId}, null);
		if(!cursor.moveToFirst()){
			L.d("cursor 没有数据!");
			cursor.close();
			return null;
		}
		orderMap = cursorToOrderMap(cursor);
		cursor.close();
		return orderMap;
	}
	
	/**
	 * 得到对应AppId 的OrderMap列表
	 * 
	 * @param context 传入Context
	 * @param appId APPID
	 * @return List<OrderMap>
	 */
	public static List<OrderMap> getOrderMapListByAppId(Context context,String appId){
		List<OrderMap> lists = new ArrayList<OrderMap>();
		OrderProvider provider = getInstance(context);
		Cursor cursor = provider.query(ORDER_URI, null,"appid=?", new String[]{appId}, null);
		if(!cursor.moveToFirst()){
			L.d("cursor 没有数据!");
			cursor.close();
			return lists;
		}
		while(!cursor.isAfterLast()){
			OrderMap orderMap = cursorToOrderMap(cursor);
			if(orderMap != null){
				lists.add(orderMap);
			}
			cursor.moveToNext();
		}
		cursor.close();
		return lists;
	}
	
	/**
	 * 得到对应指纹OrderMap列表
	 * 
	 * @param context 传入Context
	 * @param fp 传入指纹
	 * @return 返回所有的OrderMap
	 */
	public static List<OrderMap> getOrderMapListByFingerPring(Context context,String fp){
		List<OrderMap> lists = new ArrayList<OrderMap>();
		OrderProvider provider = getInstance(context);
		Cursor cursor = provider.query(ORDER_URI, null,"order_fp=?", new String[]{fp}, null);
		if(!cursor.moveToFirst()){
			L.d("cursor 没有数据!");
			cursor.close();
			return lists;
		}
		while(!cursor.isAfterLast()){
			OrderMap orderMap = cursorToOrderMap(cursor);
			if(orderMap != null){
				lists.add(orderMap);
			}
			cursor.moveToNext();
		}
		cursor.close();
		return lists;
	}
	
	/**
	 * 添加订单到数据库
	 * 
	 * @param context 传入Context
	 * @param orderMap 订单Map对象
	 * @return 返回这个订单的Uri
	 */
	public static Uri addOrder(Context context, OrderMap orderMap) {
		if(orderMap == null)
			throw new NullPointerException("OrderMap不能为空!");
		String orderId = orderMap.getOrderId();
		String order_fingerprint = orderMap.getFingerPrint();
		String appId = orderMap.getAppId();
		ContentValues cv = getOrderContentValue(
				orderId,
				orderMap,
				order_fingerprint,
				appId,
				System.currentTimeMillis(),
				System.currentTimeMillis());
		// A null result means the checksum of the serialized map could not be computed.
		if(cv == null)
			throw new NullPointerException("OrderMap数据异常!");
		return OrderProvider.getInstance(context).insert(ORDER_URI, cv);
	}

	/**
	 * 把订单添加到数据库
	 * 
	 * @param context 传入Context
	 * @param orders 订单集合
	 */
	public static void addOrderList(Context context,List<OrderMap> orders){
		if(orders == null || orders.isEmpty())
			return;
		OrderProvider provider = OrderProvider.getInstance(context);
		SQLiteDatabase db = provider.getWritableDatabase();
		// All inserts share one transaction, so they are committed together at endTransaction.
		// Entries whose values could not be built are skipped.
		db.beginTransaction();
		for(OrderMap map:orders){
			String orderId = map.getOrderId();
			String order_fingerprint = map.getFingerPrint();
			String appId = map.getAppId();
			ContentValues cv = getOrderContentValue(
					orderId,
					map,
					order_fingerprint,
					appId,
					System.currentTimeMillis(),
					System.currentTimeMillis());
			if(cv != null)
				db.insert("ordermap", null, cv);
		}
		try {
			db.setTransactionSuccessful();
		} catch (Exception e) {}
		
		// Observers are notified once for the whole batch, even when no insert succeeded.
		db.endTransaction();
		provider.notifyChange();
	}
	
	
	/**
	 * 根据订单id删除订单
	 * 
	 * @param context 传入Context
	 * @param orderId 订单id
	 * @return 返回删除数量
	 */
	public static int removeOrderByOrderId(Context context,String orderId){
		// The return value is the number of rows removed, 0 when the id is absent.
		return getInstance(context).delete(ORDER_URI, "order_id=?", new String[]{orderId});
	}
	
	/**
	 * 根据订单指纹删除订单
	 * 
	 * @param context 传入Context
	 * @param fingerPrint 订单指纹
	 * @return 返回删除数量
	 */
	public static int removeOrderByFingerPrint(Context context,String fingerPrint){
		return getInstance(context).delete(ORDER_URI,"order_fp=?",new String[]{fingerPrint});
	}
	
	
	/**
	 * 根据AppId删除订单
	 * 
	 * @param context 传入Context
	 * @param appId 传入AppId
	 * @return 返回删除数量
	 */
	public static int removeOrderByAppId(Context context,String appId){
		return getInstance(context).delete(ORDER_URI, "appid=?", new String[]{appId});
	}
	
	
	/**
	 * 获取ContentValues,期间OrderMap的数据会转换成二进制数据
	 */
	public static ContentValues getOrderContentValue(
			String orderId,
			OrderMap orderMap,
			String order_fingerprint,
			String appId,
			long ct,
			long ut
			){
		
		ContentValues cv = new ContentValues();
		// If serialization failed, datas is null here and is still passed to the checksum.
		byte[] datas = orderMapToDatas(orderMap);
		String datasum = null;
		try {
			datasum = CRC32.getCheckSumData(datas);
		} catch (IOException e) {
			L.e(e.getMessage(),e);
			return null;
		}
		cv.put("order_id", orderId);
		cv.put("mapdata", datas);
		// The stored row format is always written as version 1.
		cv.put("version", 1);
		cv.put("data_fp", datasum);
		cv.put("order_fp", order_fingerprint);
		cv.put("appid", appId);
		// ct is the column query sorts by when no order is given.
		cv.put("ct", ct);
		cv.put("ut", ut);
		return cv;
	}
	
}
