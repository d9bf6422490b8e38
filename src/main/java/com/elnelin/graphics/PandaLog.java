/*
 * Writes info-level log messages, either under the caller's tag or under one shared tag with the
 * caller's tag in brackets.
 */
package com.elnelin.graphics;

import android.util.Log;

/**
 * 通用Logger，调试用
 *
 */
public final class PandaLog
{
	static String tag = "PandaUtil";
	
	static int tagMode = 0; // 0: 直接使用传入的tag，其他: 统一使用tag并附带传入的tag
	static int level = 5;
	
	public static void log(String pTag, String pMessage)
	{
		// With level fixed at 5, this check always passes.
		if (level >= 3)
		{
			if (tagMode == 0)
			{
				Log.i(pTag, pMessage);
			}
			else
			{
				Log.i(tag, "(" + pTag + "):" + pMessage);
			}
		}
	}
}
