/*
 * Downloads a file from a URL into external storage using five worker threads, resuming from
 * per-thread progress saved in AppPreference under keys "thread0" to "thread4". A coordinator
 * thread reads the content length, splits the file into byte ranges, starts the workers and polls
 * their totals once a second. It reports progress and the final file path through the same
 * callback. closeThread stops the workers and the coordinator, and it shares the static arrays and
 * length with the running download.
 */
package com.cs.master.utils;

import android.app.Activity;
import android.os.Environment;

import com.cs.master.callback.CSMasterDownCallback;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * apk下载类
 * 
 */
public class DownUtils {
	/**
	 * The workers and the coordinator are static, so only one download is tracked at a time. A new
	 * call replaces the references that closeThread uses.
	 */
	private static MultiThread[] threads;
	private static Thread thread;
	private static int length;

	/**
	 * @param context
	 *            上下文环境
	 * @param path
	 *            下载地址
	 * @param downCallback
	 *            回调的接口
	 */
	public static void MultiThreadDownload(final Activity context, final String path,
			final CSMasterDownCallback downCallback) {

		thread = new Thread() {
			@Override
			public void run() {
				try {
					// 获取文件长度
					length = new URL(path).openConnection().getContentLength();
					// 连不上或取不到长度时getContentLength返回-1
					if (length <= 0) {
						throw new IOException("content length " + length);
					}
					// The file name is the last path segment, so ".../game.apk" is saved as
					// "game.apk"; "update.apk" is used only when the URL contains no '/'.
					int index = path.lastIndexOf("/");
					String apkName = "update.apk";
					if (index != -1) {
						apkName = path.substring(index + 1);
					}
					File file = new File(Environment.getExternalStorageDirectory(), apkName);
					// Writing "isFrist" as false records that a partial file exists, which keeps
					// UpdateUtil from deleting it on its next check.
					if (!file.exists()) {
						AppPreference.getInstance(context).putBoolean("isFrist", false);
						file.createNewFile();
					}
					// 先判断之前的线程是否存有数据
					long tsum = 0;
					// 用局部引用:closeThread会把静态数组置空
					MultiThread[] threads = DownUtils.threads = new MultiThread[5];
					for (int i = 0; i < threads.length; i++) {
						long tlength = AppPreference.getInstance(context).getLong("thread" + i,
								0L);
						if (!(tlength == 0)) {
							// Saved values are absolute positions, so subtracting each range start
							// gives bytes already done. With length 1000, a saved position of 350
							// for thread 1 counts 350-200=150 bytes.
							tsum = tsum + (tlength - (length / threads.length) * i);
						}
					}
					// When the saved progress already covers the whole length, no worker is
					// started, and the code goes straight to recording completion.
					if (tsum < length) {
						// 开启线程进行下载文件
						for (int threadnum = 0; threadnum < threads.length; threadnum++) {
							MultiThread downThread = null;
							// 获取每一个线程的下载进度
							long threadlength = AppPreference.getInstance(context).getLong("thread"
									+ threadnum, 0L);
							// With length 1000, each range is 200 bytes: threads 0-3 get 0-199,
							// 200-399, 400-599 and 600-799. The last thread's range runs from 800
							// to the full length, so it also absorbs any remainder from the
							// integer division.
							if (threadnum == threads.length - 1) {

								if (threadlength == 0) {
									downThread = new MultiThread(context,
											threadnum, (length / threads.length) * threadnum,
											length, path, file.getAbsolutePath());
								} else {
									downThread = new MultiThread(context,
											threadnum, threadlength, length, path, file.getAbsolutePath());
								}

							} else {
								if (threadlength == 0) {
									downThread = new MultiThread(context,
											threadnum, (length / threads.length) * threadnum, (length / threads.length)
													* (threadnum + 1) - 1, path, file.getAbsolutePath());
								} else {
									downThread = new MultiThread(context,
											threadnum, threadlength, (length / threads.length)
													* (threadnum + 1) - 1, path, file.getAbsolutePath());
								}
							}
							// 开启线程
							downThread.start();
							threads[threadnum] = downThread;
						}
						// 循环实时下载进度
						boolean flag = true;
						while (flag && !thread.isInterrupted()) {
							long sum = 0;
							boolean alive = false;
							for (MultiThread downThread : threads) {
								// closeThread置空的线程不再计入
								if (downThread != null) {
									sum += downThread.getSum();
									alive = alive || downThread.isAlive();
								}
							}
							// 判断是否下载完毕
							sum = sum + tsum;
							downCallback.onSuccess(sum + "");
							// A tolerance of 10 bytes is allowed when deciding that the download
							// is complete.
							if (sum + 10 >= length) {
								flag = false;
							} else if (!alive) {
								// 线程都已结束却没下完:下载出错
								throw new IOException("download incomplete: " + sum + "/" + length);
							}
							Thread.sleep(1000);
						}
					}
					// After an interrupt from closeThread, neither the saved progress nor the
					// completion path is written, so a later call can resume.
					if (!thread.isInterrupted()) {
						// 下载完成
						// 记录下载完成的apk路径
						AppPreference.getInstance(context).putString("updataFile", file.getAbsolutePath());
						// 初始化线程长度
						for (int i = 0; i < threads.length; i++) {
							AppPreference.getInstance(context).putLong("thread" + i,
									0L);
						}
						// The same onSuccess method first receives byte totals as progress and
						// finally receives this absolute path, so callers must tell the two apart.
						downCallback.onSuccess(file.getAbsolutePath());
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
					downCallback.onFailed(e.toString());
				} catch (IOException e) {
					e.printStackTrace();
					downCallback.onFailed(e.toString());
				} catch (InterruptedException e) {
					// An interrupt during the sleep ends the download without any callback.
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}

	/**
	 * 线程关闭
	 */
	public static void closeThread() {
		// Interrupting the coordinator ends its polling loop. Clearing the array lets the next
		// download start with fresh state.
		if (threads != null && threads.length > 0) {
			for (int i = 0; i < threads.length; i++) {
				// 下载线程还在逐个创建时,后面的位置为null
				if (threads[i] != null) {
					threads[i].setFlag(false);
					threads[i].interrupt();
					threads[i] = null;
				}
			}
			thread.interrupt();
			threads = null;
		}
	}
}
