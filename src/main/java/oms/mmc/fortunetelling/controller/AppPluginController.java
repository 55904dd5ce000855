/*
 * Keeps a database of installed plugin apps up to date through PlugDataProvider. On the first
 * construction, checked by a flag in the private "suanming" preferences, it scans the device twice
 * and bulk-inserts what it finds. The first scan looks for activities in the default category and
 * reads each activity's label. The second looks for installed packages matched against
 * InitPlugin's tables. Only packages whose signature passes CertificateVerify are kept; the
 * single-package insert, lookup, delete and update methods work on the same store by package name.
 */
package oms.mmc.fortunetelling.controller;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.database.PlugDataProvider;
import oms.mmc.encryption.CertificateVerify;
import oms.mmc.model.InitPlugin;
import oms.mmc.model.PlugAppInfo;
import oms.mmc.util.Print;

/**
 * 
 * 插件管理类 ，此类主要是将对插件所有的操作放到此类中处理 。1、判断插件是否存在，2、安装插件，3、卸载插件，4、更新插件
 * 
 */
public class AppPluginController {

    private Context mContext;
    /**
     * Filled by checkPlugisByCategory and never cleared, so entries collected by earlier calls on
     * this instance are passed to moreInsert again on later calls.
     */
    private List<PlugAppInfo> listAppInfo;

    private SharedPreferences mSharePre;
    private static final String TAG = " AppPluginController";
    private static final String ISFIRST = "FirstInitPlugin";// 是否是首次加载插件
    private String mDefaultCategory = "oms.mmc.intent.category.LINGJI_PLUGIN_GM";// 默认插件的category

    public AppPluginController(Context context) {
        this.mContext = context;
        mSharePre = mContext.getSharedPreferences("suanming", Context.MODE_PRIVATE);
        listAppInfo = new ArrayList<PlugAppInfo>();
        // Runs the device scan from inside the constructor, so the first construction can be slow
        // and any exception from checkOutSidePluin reaches the caller.
        firstInitData();
    }

    /**
     * 首次加载数据
     */
    public void firstInitData() {
        // Defaults to false, so a fresh install scans once; later constructions skip the scan.
        boolean isFirst = mSharePre.getBoolean(ISFIRST, false);
        if (!isFirst) {
            checkAllPlugins();
            // The flag is only written after checkAllPlugins returns, so a scan that throws is
            // retried on the next construction; commit writes synchronously.
            mSharePre.edit().putBoolean(ISFIRST, true).commit();
        }
    }

    /**
     * 
     * 插入一个插件
     * 
     * @param packageName
     *            包名
     * @param category
     *            分类
     */
    public void insertPlugin(String packageName, int category) {

        // 签名校验通过我们认为是是正确的插件
        if (!CertificateVerify.verify(mContext, packageName)) {
            // An unsigned or wrongly signed package is only logged; nothing is stored.
            Log.e(TAG, "签名不匹配，请用正确插件的签名打包！");
            return;
        }

        // 签名校验通过后 拿到插件的指纹
        String fingerPrint = CertificateVerify.getPackageFingprint(mContext, packageName);
        PackageManager manager = mContext.getPackageManager();
        try {
            // Throws NameNotFoundException if the package is not installed, which is caught below,
            // so nothing is inserted in that case.
            PackageInfo packageInfo = manager.getPackageInfo(packageName, 0);
            PlugAppInfo appInfo = new PlugAppInfo();
            appInfo.setName(packageInfo.applicationInfo.loadLabel(manager).toString());
            appInfo.setVersionCode(packageInfo.versionCode);
            // No launch activity: an outside plugin starts through its package's launch intent.
            appInfo.setLaunchActivity(null);
            appInfo.setVersionName(packageInfo.versionName);
            appInfo.setPackeageName(packageName);
            appInfo.setActivated(true);
            appInfo.setCategory(category);
            appInfo.setInsidePlug(true);
            appInfo.setFingerPrint(fingerPrint);
            appInfo.setCreatTime(System.currentTimeMillis());
            appInfo.setUpdateTime(System.currentTimeMillis());
            // Adds a record for this package.
            PlugDataProvider.insertOnePlugAppInfo(mContext, appInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * 检查所有的插件
     */
    public void checkAllPlugins() {
        long startTime = System.currentTimeMillis();
        // 检查内部插件
        checkPlugisByCategory(mDefaultCategory);
        // 检测外部插件
        checkOutSidePluin();
        long endTime = System.currentTimeMillis();

        // Logs start, end and elapsed milliseconds of both scans at debug level.
        Print.log(Log.DEBUG, "耗时：", "开始：" + startTime + "  结束：" + endTime + "  用时：" + (endTime - startTime) + "毫秒");

    }

    /**
     * 检查插件
     * 
     * @param Category
     */
    public void checkPlugisByCategory(String Category) {

        // The query always uses mDefaultCategory; the Category argument only decides the
        // isInsidePlug flag below.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(mDefaultCategory);

        PackageManager pm = mContext.getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        if (list.size() > 0) {
            // True only when the caller passes the default category string, as checkAllPlugins
            // does.
            boolean isInsidePlug = (Category.equals(mDefaultCategory)) ? true : false;
            for (final ResolveInfo resolveInfo : list) {
                final String packageName = resolveInfo.activityInfo.packageName;
                // Activities from packages that fail signature verification are skipped silently.
                if (CertificateVerify.verify(mContext, packageName)) {

                    // label 格式：名称/版本名/版本号/分类
                    String appNmeaVersionCode;
                    CharSequence label = resolveInfo.loadLabel(pm);
                    if (label != null) {
                        appNmeaVersionCode = label.toString();
                    } else {
                        // Falls back to the activity class name, which has no slashes, so the
                        // parse below fails and the activity is skipped.
                        appNmeaVersionCode = resolveInfo.activityInfo.name;
                    }
                    // For a label "Name/1.2/5/3" this gives name "Name", versionName "1.2",
                    // versionCode 5 and category 3.
                    final String[] appInfo = appNmeaVersionCode.split("/");
                    String luachActi = resolveInfo.activityInfo.name;
                    try {
                        String name = appInfo[0];
                        String versionName = appInfo[1];
                        final int versionCode = Integer.parseInt(appInfo[2]);
                        final int category = Integer.parseInt(appInfo[3]);
                        final long creatTime = System.currentTimeMillis();
                        String fingerPrint = CertificateVerify.getPackageFingprint(mContext, packageName);
                        PlugAppInfo plugApp = new PlugAppInfo(0, category, versionCode, creatTime, creatTime, isInsidePlug, false, name, packageName, luachActi, versionName, fingerPrint);
                        listAppInfo.add(plugApp);
                    } catch (Exception e) {
                        Log.e(TAG, "插件label的格式不对吧？  " + luachActi);
                    }

                }

            }
            if (listAppInfo.size() > 0) {
                // One bulk insert covers everything collected, including entries left from earlier
                // calls.
                PlugDataProvider.moreInsert(mContext, listAppInfo);
            }
        }

    }

    /**
     * 检查外挂插件
     */
    public void checkOutSidePluin() {

        PackageManager pm = mContext.getPackageManager();

        List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
        final List<PlugAppInfo> outSidePluin = new ArrayList<PlugAppInfo>();
        for (PackageInfo packageInfo : packageInfoList) {

            final String packageName = packageInfo.packageName;

            // Only packages whose name contains this substring are considered, before the
            // signature check.
            if (packageName.contains("oms.mmc.fortunetelling_gm1")) {

                if (checkSign(packageName)) {
                    // The loop does not break, so a package name containing several PACKAGENAME
                    // entries yields one record per match. CATEGORYID is read at the same index k,
                    // so it must have at least as many entries as PACKAGENAME.
                    for (int k = 0; k < InitPlugin.PACKAGENAME.length; k++) {
                        if (packageName.contains(InitPlugin.PACKAGENAME[k])) {
                            PlugAppInfo appInfo = new PlugAppInfo();

                            final String name = packageInfo.applicationInfo.loadLabel(pm).toString();
                            // A non-numeric CATEGORYID entry throws NumberFormatException, which
                            // this method does not catch.
                            final int category = Integer.parseInt(InitPlugin.CATEGORYID[k]);
                            final int versionCode = packageInfo.versionCode;
                            final String versionName = packageInfo.versionName;

                            appInfo.setName(name);
                            appInfo.setPackeageName(packageName);
                            appInfo.setCategory(category);
                            appInfo.setVersionCode(versionCode);
                            appInfo.setVersionName(versionName);
                            appInfo.setActivated(true);
                            appInfo.setInsidePlug(false);
                            appInfo.setFingerPrint(getFingerPrint(packageName));
                            appInfo.setCreatTime(System.currentTimeMillis());
                            appInfo.setUpdateTime(System.currentTimeMillis());
                            outSidePluin.add(appInfo);
                        }
                    }
                }

            }

        }
        if (outSidePluin.size() > 0) {
            // Inserts all outside plugins at once; nothing is written when none match.
            PlugDataProvider.moreInsert(mContext, outSidePluin);
        }
    }

    /**
     * 检查插件
     */
    public PlugAppInfo checkPlugin(String packageName) {
        // Reads the stored record for the package and does not scan the device.
        return PlugDataProvider.getOnePlugAppByPkg(mContext, packageName);
    }

    /**
     * 卸载插件
     * 
     * @param packageName
     */
    public void removePlugin(String packageName) {
        PlugDataProvider.deteleByPakeageName(mContext, packageName);
    }

    /**
     * 更新插件信息
     * 
     * @param appInfo
     */
    public void updatePlugin(PlugAppInfo appInfo) {
        PlugDataProvider.updateByPakeageName(mContext, appInfo);
    }

    /**
     * 验证签名
     * 
     * @param packageName
     * @return
     */
    public boolean checkSign(String packageName) {
        return CertificateVerify.verify(mContext, packageName);
    }

    /**
     * 获取签名指纹
     * 
     * @param packageName
     * @return
     */
    public String getFingerPrint(String packageName) {
        return CertificateVerify.getPackageFingprint(mContext, packageName);
    }
}
