/*
 * Mutable data holder for one plugin row: numeric id, category and version, two timestamps, two
 * flags and several identifying strings. It is filled either all at once through the full
 * constructor, or field by field through the setters after the no-argument constructor. Only id
 * has no setter, so it can be given only through the full constructor; an instance made with the
 * no-argument one keeps id 0.
 */
package oms.mmc.model;

/**
 * 插件信息，PlugDataProvider 插件表的一行
 */
public class PlugAppInfo {
	private int id;
	private int category;// 分类
	private int versionCode;
	private long creatTime;
	private long updateTime;
	private boolean isInsidePlug;// 是否本程序内的插件
	private boolean activated;// 是否已激活
	private String name;
	private String packeageName;
	private String launchActivity;
	private String versionName;
	private String fingerPrint;// 签名指纹

	/**
	 * Leaves every field at its Java default (0, false, null) for the setters to fill.
	 */
	public PlugAppInfo() {
	}

	/**
	 * Parameters follow the field order; the runs of adjacent long, boolean and String parameters
	 * can be swapped without a compile error, so check every call site when changing this list.
	 */
	public PlugAppInfo(int id, int category, int versionCode, long creatTime, long updateTime, boolean isInsidePlug,
			boolean activated, String name, String packeageName, String launchActivity, String versionName,
			String fingerPrint) {
		this.id = id;
		this.category = category;
		this.versionCode = versionCode;
		this.creatTime = creatTime;
		this.updateTime = updateTime;
		this.isInsidePlug = isInsidePlug;
		this.activated = activated;
		this.name = name;
		this.packeageName = packeageName;
		this.launchActivity = launchActivity;
		this.versionName = versionName;
		this.fingerPrint = fingerPrint;
	}

	public int getId() {
		return id;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public long getCreatTime() {
		return creatTime;
	}

	public void setCreatTime(long creatTime) {
		this.creatTime = creatTime;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public boolean isInsidePlug() {
		return isInsidePlug;
	}

	public void setInsidePlug(boolean isInsidePlug) {
		this.isInsidePlug = isInsidePlug;
	}

	public boolean isActivated() {
		return activated;
	}

	public void setActivated(boolean activated) {
		this.activated = activated;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPackeageName() {
		return packeageName;
	}

	public void setPackeageName(String packeageName) {
		this.packeageName = packeageName;
	}

	public String getLaunchActivity() {
		return launchActivity;
	}

	public void setLaunchActivity(String launchActivity) {
		this.launchActivity = launchActivity;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getFingerPrint() {
		return fingerPrint;
	}

	public void setFingerPrint(String fingerPrint) {
		this.fingerPrint = fingerPrint;
	}
}
