/*
 * Tests for the order path: order files found on external storage, their decryption and signature
 * check, the per-app importers, and the OrderProvider store. orderFile writes a file the way the
 * order server would, so that Order and OrderImport read it through their real decryption. The
 * importers are run one at a time through run, and their results are read back from OrderProvider,
 * the "payData" preferences, or users.db through usersRows. OrderProvider is reached only through
 * static calls, so it is closed after every test.
 */
package oms.mmc.order;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import oms.mmc.encryption.Base64;
import oms.mmc.encryption.CRC32;
import oms.mmc.encryption.RawKey;
import oms.mmc.order.pn.*;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** Order files, importers, the order store. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
	Context ctx = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		OrderProvider.close();
	}

	/** Writes an order file encrypted with this device's key, as the order server would. */
	File orderFile(File dir, String pkg, String orders) throws Exception {
		// The orders field is a JSON string, not an array. The sign is 128 zero bytes, which the
		// order check rejects.
		JSONObject json = new JSONObject().put("packageName", pkg).put("version", 1)
				.put("orders", orders).put("sign", Base64.encode(new byte[128]));
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// RawKey.getRawKey(ctx) is the same per-device key that Order uses to decrypt, so the file
		// decrypts but still fails the signature check.
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(RawKey.getRawKey(ctx), "AES"));
		dir.mkdirs();
		// The file is named after this app's package, whatever package is written inside it.
		File f = new File(dir, ctx.getPackageName());
		FileOutputStream out = new FileOutputStream(f);
		out.write(c.doFinal(json.toString().getBytes("UTF-8")));
		out.close();
		return f;
	}

	@Test
	public void orderFilesAreFoundAndUnsignedOnesKept() throws Exception {
		// External storage must be reported as mounted, or these storage folders would not be
		// searched.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File sd = orderFile(Environment.getExternalStorageDirectory(), ctx.getPackageName(),
				"[{\"apptype\":\"DADEFUZHOU\",\"appdata\":\"[\\\"a\\\"]\"}]");
		File dl = orderFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
				ctx.getPackageName(), "");
		// One file sits in the storage root and one in Downloads, and both are found.
		assertEquals(2, OrderImport.getOrderFiles(ctx).size());

		Order order = new Order(ctx, sd);
		assertFalse(order.doCheck()); // decrypts, but the signature is not the order server's
		// The orders are parsed even though doCheck fails.
		assertEquals(1, order.getAppOrders().size());
		// A file made for another package fails the check.
		assertFalse(new Order(ctx, orderFile(ctx.getCacheDir(), "other.pkg", "")).doCheck());

		OrderImport.checkAndImportOrder(ctx);
		assertTrue(sd.exists()); // nothing imported, nothing deleted
		// The Downloads file holds an empty list, yet it is kept because it never passed the
		// check.
		assertTrue(dl.exists()); // empty list, but unchecked: kept
		assertTrue(OrderProvider.getAllOrderMaps(ctx).isEmpty());
	}

	// the check is real: a key's own signature passes with that key only, and only for its text
	@Test
	public void signatureCheck() throws Exception {
		// A fresh RSA pair, so the only thing that can make the check pass is this key's own
		// signature.
		KeyPair kp = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		Signature s = Signature.getInstance("SHA1WithRSA");
		s.initSign(kp.getPrivate());
		s.update("[]".getBytes("UTF-8"));
		String sign = Base64.encode(s.sign());
		String pub = Base64.encode(kp.getPublic().getEncoded());
		assertTrue(Util.doCheck("[]", sign, pub));
		// One added space changes the signed text, and the check fails.
		assertFalse(Util.doCheck("[ ]", sign, pub));
		// The app's built-in key does not accept a signature made by another key.
		assertFalse(Util.doCheck("[]", sign, Contants.PUBLICK_KEY));
	}

	/**
	 * Wraps type and data in an AppOrder and runs the importer the same way OrderImport would.
	 */
	boolean run(OrderAppImport imp, String type, String data) {
		imp.setOrderAppImport(new AppOrder(type, data));
		return imp.doAppImport(ctx);
	}

	int usersRows(String table, String col, String value) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(ctx.getDatabasePath("users.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		// The table and column are joined into the SQL text and only the value is bound, so this
		// helper is fit only for the fixed names passed in by these tests.
		Cursor c = db.rawQuery("SELECT * FROM " + table + " WHERE " + col + "=?", new String[] { value });
		int n = c.getCount();
		c.close();
		db.close();
		return n;
	}

	// Importers are reached only behind the signature check; called here as OrderImport does
	@Test
	public void importers() throws Exception {
		// Of three fingerprints one is empty; only two orders are stored, so the empty entry is
		// skipped.
		assertTrue(run(new FuOrderAppImport(), AppType.DADE_FU_ZHOU_APPTYPE, "[\"f1\",\"\",\"f2\"]"));
		List<OrderMap> fu = OrderProvider.getOrderMapListByAppId(ctx, "DADELINGFU");
		assertEquals(2, fu.size());
		assertEquals(1, OrderProvider.getOrderMapListByFingerPring(ctx, "f2").size());

		assertTrue(run(new ZhouYiYaoGuaOrderAppImport(), AppType.ZHOUYIYAOGUA_APPTYPE, "[\"y1\",\"y2\"]"));
		// This importer records each fingerprint as a true flag in the "payData" preferences.
		assertTrue(ctx.getSharedPreferences("payData", 0).getBoolean("y2", false));

		assertTrue(run(new BaZiPaiPanOrderAppImport(), AppType.BAZIPAIPAN_APPTYPE,
				"[{\"name\":\"甲\",\"gender\":1,\"date\":0,\"code\":3}]"));
		// Builds the same person from the same name and gender as the JSON, and takes its
		// fingerprint, which is the key that both users.db and the order use.
		String fp = oms.mmc.user.PersonMap.newInstance("甲", 1, 0, 0, "EightCharacters").getFingerPrint();
		assertEquals(1, usersRows("persons", "fingerprint", fp));
		assertEquals("EightCharacters", OrderProvider.getOrderMapListByFingerPring(ctx, fp).get(0).getAppId());

		assertTrue(run(new QiFuMingDengOrderAppImport(), AppType.QIFUMINGDENG_APPTYPE,
				"[{\"name\":\"乙\",\"gender\":0,\"date\":0,\"day\":7,\"position\":11,\"wish\":\"安\"}]"));
		assertEquals(1, OrderProvider.getOrderMapListByAppId(ctx, "QiFuMingDeng").size());
		assertEquals(1, usersRows("persons", "appid", "QiFuMingDeng"));

		assertTrue(run(new BaZiHeHunOrderAppImport(), AppType.BAZIHEHUN_APPTYPE,
				"[{\"malename\":\"丙\",\"maledate\":0,\"femalename\":\"丁\",\"femaledate\":0,\"webdata\":\"w\"}]"));
		// For the marriage order, the order's fingerprint is the id of the records row it made.
		String recordId = OrderProvider.getOrderMapListByAppId(ctx, "BaZiHeHun").get(0).getFingerPrint();
		assertEquals(1, usersRows("records", "record_id", recordId));

		OrderAppImport[] all = { new FuOrderAppImport(), new ZhouYiYaoGuaOrderAppImport(),
				new BaZiPaiPanOrderAppImport(), new QiFuMingDengOrderAppImport(), new BaZiHeHunOrderAppImport() };
		// Every importer refuses data that is not JSON, and the class name labels any failure.
		for (OrderAppImport imp : all)
			assertFalse(imp.getClass().getSimpleName(), run(imp, "", "not json"));
		// the naming and ZiWei apps are absent: good data is refused too
		assertFalse(run(new ZiWeiOrderAppImport(), AppType.ZIWEI_APPTYPE,
				"[{\"name\":\"戊\",\"type\":0,\"gender\":1,\"date\":0,\"code\":1}]"));
		assertFalse(run(new NamingOrderAppImport(), AppType.NAMING_APPTYPE, "[]"));
	}

	@Test
	public void orderProvider() throws Exception {
		// The extra string "k" shows that a map with content is stored and read back.
		OrderMap a = OrderMap.newInstance("fpA", "app1");
		a.putString("k", "v");
		OrderProvider.addOrder(ctx, a);
		OrderProvider.addOrder(ctx, OrderMap.newInstance("fpB", "app1"));
		OrderProvider.addOrder(ctx, OrderMap.newInstance("fpC", "app2"));
		assertEquals(3, OrderProvider.getAllOrderMaps(ctx).size());
		assertEquals("fpA", OrderProvider.getOrderMap(ctx, a.getOrderId()).getFingerPrint());
		assertEquals(2, OrderProvider.getOrderMapListByAppId(ctx, "app1").size());
		assertEquals("app2", OrderProvider.getOrderMapListByFingerPring(ctx, "fpC").get(0).getAppId());

		// Each remove returns the number of rows it deleted; here it is 1 each time.
		assertEquals(1, OrderProvider.removeOrderByOrderId(ctx, a.getOrderId()));
		assertNull(OrderProvider.getOrderMap(ctx, a.getOrderId()));
		assertEquals(1, OrderProvider.removeOrderByFingerPrint(ctx, "fpB"));
		assertEquals(1, OrderProvider.removeOrderByAppId(ctx, "app2"));
		assertTrue(OrderProvider.getAllOrderMaps(ctx).isEmpty());

		// a row whose data no longer matches its checksum, whose fingerprint column was changed, or
		// whose data can't be read back, is dropped
		OrderMap b = OrderMap.newInstance("fpD", "app3");
		OrderMap c = OrderMap.newInstance("fpE", "app3");
		OrderMap d = OrderMap.newInstance("fpF", "app3");
		OrderProvider.addOrderList(ctx, java.util.Arrays.asList(b, c, d));
		SQLiteDatabase db = OrderProvider.getInstance(ctx).getWritableDatabase();
		ContentValues cv = new ContentValues();
		// b's mapdata is replaced with the valid data of another map, so the stored data_fp is now
		// b's old checksum and no longer matches.
		cv.put("mapdata", OrderProvider.orderMapToDatas(OrderMap.newInstance("fpX", "app3")));
		db.update("ordermap", cv, "order_id=?", new String[] { b.getOrderId() });
		cv = new ContentValues();
		// Only the fingerprint column changes; mapdata still holds fpE.
		cv.put("order_fp", "fpX");
		db.update("ordermap", cv, "order_id=?", new String[] { c.getOrderId() });
		byte[] unreadable = "no map".getBytes();
		cv = new ContentValues();
		cv.put("mapdata", unreadable);
		// The checksum is recomputed for the new bytes, so d passes the checksum and fails only
		// when it is read back.
		cv.put("data_fp", CRC32.getCheckSumData(unreadable));
		db.update("ordermap", cv, "order_id=?", new String[] { d.getOrderId() });
		assertTrue(OrderProvider.getOrderMapListByAppId(ctx, "app3").isEmpty());
	}
}
