package com.elnelin.graphics;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写的简单封装
 */
public final class PrefsHelper
{
	/**
	 * 获取整型值
	 * 
	 * @param pContext
	 * @param pSectionName
	 * @param pKeyName
	 * @return
	 */
	public static int getInt(Context pContext, String pSectionName, String pKeyName)
    {
		// A missing key gives 0, and a key stored with another type throws ClassCastException.
		SharedPreferences sp = pContext.getSharedPreferences(pSectionName, Context.MODE_PRIVATE);
        return sp.getInt(pKeyName, 0);
    }
	
	/**
	 * 设置整型值
	 * 
	 * @param pContext
	 * @param pSectionName
	 * @param pKeyName
	 * @param pValue
	 */
	public static void putInt(Context pContext, String pSectionName, String pKeyName, int pValue)
    {
		SharedPreferences sp = pContext.getSharedPreferences(pSectionName, Context.MODE_PRIVATE);
		SharedPreferences.Editor spe = sp.edit();
		spe.putInt(pKeyName, pValue);
		// commit blocks until the value is written. Each call opens the preferences and writes one
		// key.
		spe.commit();
    }
	
	/**
	 * 获取布尔值
	 * 
	 * @param pContext
	 * @param pSectionName
	 * @param pKeyName
	 * @param pDefaultValue
	 * @return
	 */
	public static boolean getBoolean(Context pContext, String pSectionName, String pKeyName, boolean pDefaultValue)
    {
		// pDefaultValue is returned only when the key is absent.
		SharedPreferences sp = pContext.getSharedPreferences(pSectionName, Context.MODE_PRIVATE);
        return sp.getBoolean(pKeyName, pDefaultValue);
    }
	
	/**
	 * 设置布尔值
	 * 
	 * @param pContext
	 * @param pSectionName
	 * @param pKeyName
	 * @param pValue
	 */
	public static void putBoolean(Context pContext, String pSectionName, String pKeyName, boolean pValue)
	{
		SharedPreferences sp = pContext.getSharedPreferences(pSectionName, Context.MODE_PRIVATE);
		SharedPreferences.Editor spe = sp.edit();
		spe.putBoolean(pKeyName, pValue);
		spe.commit();
	}
}
