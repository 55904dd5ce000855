/*
 * Download progress record; every instance is added to a static list when it is constructed.
 */
package oms.mmc.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个下载任务的进度；新建的任务按顺序记在 toList() 里，StopLoading 以顺序号取出
 */
public class DownloadState {
	/**
	 * Never cleared, so an instance's index equals its creation order for the life of the process.
	 */
	private static final List<DownloadState> downloads = new ArrayList<DownloadState>();

	public String name;
	public int fileSize;// 字节
	public long downSize;// 已下载字节
	public boolean continueDownload = true;
	public boolean isDownloadFinish;

	public DownloadState(String name, int fileSize) {
		this.name = name;
		this.fileSize = fileSize;
		downloads.add(this);
	}

	public static List<DownloadState> toList() {
		// Returns the live list, not a copy.
		return downloads;
	}
}
