package com.sylemex.makegif.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * Reads free space on the data partition and formats byte counts.
 */
public class MemoryUtil {

	// 내부 저장소의 남은 용량 (byte)
	public static long getAvailableInternalMemorySize() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}

	public static String formatSize(long size) {
		String suffix = null;
		// Integer division truncates at each step: 1536 gives "1KB", 5,000,000 gives "4MB", values
		// under 1024 get no unit, and nothing goes past MB.
		if (size >= 1024) {
			suffix = "KB";
			size /= 1024;
			if (size >= 1024) {
				suffix = "MB";
				size /= 1024;
			}
		}
		StringBuilder result = new StringBuilder(Long.toString(size));
		if (suffix != null) {
			result.append(suffix);
		}
		return result.toString();
	}
}
