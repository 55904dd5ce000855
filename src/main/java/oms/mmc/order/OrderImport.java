/*
 * Scans the external storage root and the Downloads directory for an entry named after the app's
 * package, and passes each one found through order checking and per-app import. For each file an
 * Order is built and verified with doCheck. Each of its AppOrders is then handed to an
 * OrderAppImport created reflectively from the class that AppType maps its type to. A file is
 * deleted only when it holds no app orders or every import reported success, so a file with any
 * failure stays and is fully processed again on the next checkAndImportOrder call.
 */
package oms.mmc.order;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import oms.mmc.order.pn.AppOrder;
import oms.mmc.order.pn.AppType;
import oms.mmc.order.pn.Order;
import oms.mmc.order.pn.OrderAppImport;
import oms.mmc.util.L;
import oms.mmc.util.Util;

/**
 * 导入工具
 *
 */
public class OrderImport {

    /**
     * 检测并且导入
     *
     * @param context Context
     */
    public static void checkAndImportOrder(Context context) {
        // An empty list means neither storage location holds an entry named after the package, so
        // there is nothing to import.
        List<File> listFiles = getOrderFiles(context);
        if (listFiles.isEmpty()) {
            L.d("没有订单文件");
            return;
        }
        if (L.Debug)
            L.d("找到订单文件:" + listFiles.size());
        for (File file : listFiles) {
            doOrderFile(context, file);
        }
    }

    /**
     * 处理一个APPOrder
     *
     * @param context Context
     * @param order   AppOrder
     * @return boolean
     */
    private static boolean doAppOrder(Context context, AppOrder order) {
        boolean result = false;
        AppType appType = new AppType();
        // A null class means no handler exists for this type; returning false makes doOrderFile
        // keep the whole file.
        Class<?> clas = appType.getAppClass(order.getAppType());
        if (clas == null) {
            L.d("没有找到要处理的事件");
            return result;
        }
        try {
            // newInstance needs an accessible no-argument constructor. Any exception here,
            // including a ClassCastException when the class is not an OrderAppImport, is logged
            // and leaves result false.
            OrderAppImport orderAppImport = (OrderAppImport) clas.newInstance();
            // The order must be set before doAppImport runs, because doAppImport receives only the
            // context.
            orderAppImport.setOrderAppImport(order);
            result = orderAppImport.doAppImport(context);
        } catch (Exception e) {
            L.w(e.getMessage(), e);
        }
        return result;

    }

    /**
     * 处理订单文件
     *
     * @param file {@link File} 文件
     */
    private static void doOrderFile(Context context, File file) {
        Order order = new Order(context, file);
        // A file that fails doCheck is left on disk untouched, so it is checked again on every
        // later call.
        if (!order.doCheck()) {
            L.e("效验不通过：" + file.getAbsolutePath());
            return;
        }
        List<AppOrder> aolist = order.getAppOrders();
        if (aolist.isEmpty()) {
            L.d("app orders is empty");
            // A verified file with no app orders has nothing left to import, so it is removed
            // right away.
            file.delete();
            return;
        }
        // The loop does not stop at a failure, so every app order is tried. compelete stays true
        // only if all of them returned true.
        boolean compelete = true;
        for (AppOrder apporder : aolist) {
            if (L.Debug) {
                L.d(apporder.getAppType() + ":" + apporder.getAppData());
            }
            boolean result = doAppOrder(context, apporder);
            if (!result) {
                compelete = false;
                L.e("导入失败:type=" + apporder.getAppType() + ":data=" + apporder.getAppData());
            }
        }
        if (compelete) {
            file.delete();
        }
    }

    /**
     * 得到订单目录下的文件
     *
     * @param context Context
     * @return 返回当前的订单文件列表
     */
    public static List<File> getOrderFiles(Context context) {
        List<String> sdfiles = getSDCardPaths();
        if (sdfiles.size() == 0)
            return new ArrayList<File>();
        List<File> listFiles = new ArrayList<File>();
        String pkgnames = context.getPackageName();

        for (int i = 0; i < sdfiles.size(); i++) {
            String path = sdfiles.get(i);
            // The candidate is a child named exactly the package name in each root. Only existence
            // is tested, not whether it is a file or a directory.
            File file = new File(path, pkgnames);
            if (file.exists()) {
                if (L.Debug)
                    L.d("找到文件:" + file.getAbsolutePath());
                listFiles.add(file);
            }
        }
        return listFiles;
    }

    /**
     * 得到SD卡的列表
     *
     * @return 获取所有SDCard的根目录
     */
    public static List<String> getSDCardPaths() {
        List<String> list = new ArrayList<String>();
        String state = Environment.getExternalStorageState();
        // The storage root is listed only when mounted, read-only mounts included, so a read-only
        // card can still be scanned.
        if (Environment.MEDIA_MOUNTED.equals(state)
                || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            File sdCardDir = Environment.getExternalStorageDirectory();
            list.add(sdCardDir.getAbsolutePath());
        }
        // When Util.hasFroyo() is true the platform's public Downloads directory is used.
        // Otherwise a "Download" folder under the storage root is used. Either one is added only
        // if it exists.
        if (Util.hasFroyo()) {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            if (dir.exists()) {
                list.add(dir.getAbsolutePath());
            }
        } else {
            File sdCardDir = Environment.getExternalStorageDirectory();
            File dir = new File(sdCardDir, "Download");
            if (dir.exists()) {
                list.add(dir.getAbsolutePath());
            }
        }
        return list;
    }

}
