package com.cs.master.utils;

import android.app.Activity;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * DownUtils的单个下载线程:下载[startPos,endPos]区间写入文件对应位置,
 * 当前位置保存在"thread"+threadId,下次从该位置继续
 */
public class MultiThread extends Thread {
	private static final int TIME_OUT = 10 * 1000;
	private static final int BUFFER_SIZE = 8 * 1024;

	private Activity context;
	private int threadId;
	private long startPos;
	private long endPos;
	private String url;
	private String filePath;
	// 本次已下载的字节数
	private volatile long sum = 0;
	/**
	 * Cleared by setFlag(false) from another thread; volatile makes the change visible to the read
	 * loop.
	 */
	private volatile boolean flag = true;

	public MultiThread(Activity context, int threadId, long startPos, long endPos, String url,
			String filePath) {
		this.context = context;
		this.threadId = threadId;
		this.startPos = startPos;
		this.endPos = endPos;
		this.url = url;
		this.filePath = filePath;
	}

	public long getSum() {
		return sum;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	@Override
	public void run() {
		// 区间已下载完
		if (startPos > endPos) {
			return;
		}
		HttpURLConnection conn = null;
		InputStream in = null;
		RandomAccessFile file = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			conn.setRequestMethod("GET");
			// 不写结束位置:最后一个线程的endPos为文件长度,读到endPos或文件末尾为止
			conn.setRequestProperty("Range", "bytes=" + startPos + "-");
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_PARTIAL && code != HttpURLConnection.HTTP_OK) {
				LogUtil.e("libMaster", "thread" + threadId + " response:" + code);
				return;
			}
			in = conn.getInputStream();
			// 服务器不支持Range时跳过前面的内容
			if (code == HttpURLConnection.HTTP_OK) {
				long skip = startPos;
				while (skip > 0) {
					long n = in.skip(skip);
					// The stream ended before startPos was reached, so nothing is written.
					if (n <= 0) {
						return;
					}
					skip -= n;
				}
			}
			file = new RandomAccessFile(filePath, "rw");
			// Bytes land at the same offsets as in the remote file, so all threads can share one
			// file.
			file.seek(startPos);
			long pos = startPos;
			byte[] buffer = new byte[BUFFER_SIZE];
			int len;
			// A false flag or an interrupt stops the loop after the current chunk; the saved
			// position lets a later run resume.
			while (flag && !isInterrupted() && pos <= endPos) {
				// Caps each read at the bytes left in the range, e.g. pos 100 and endPos 149 read
				// at most 50.
				int max = (int) Math.min(buffer.length, endPos - pos + 1);
				len = in.read(buffer, 0, max);
				if (len == -1) {
					break;
				}
				file.write(buffer, 0, len);
				pos += len;
				// 先记录位置再累计进度
				AppPreference.getInstance(context).putLong("thread" + threadId, pos);
				sum += len;
			}
		} catch (Exception e) {
			LogUtil.e("libMaster", "thread" + threadId + ":" + e.toString());
		} finally {
			try {
				if (file != null) {
					file.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
