/*
 * Decides, each time init runs, whether to show an AdMogo banner and, if so, attaches it to the
 * bottom of the activity's content. init stores the activity and reads the installed version name.
 * It also reads two flags from the "LCONF" preferences and then picks a path. A paid close
 * suppresses the banner, a show flag of 1 shows it, and otherwise a remote "ad_version" that
 * differs from the installed version shows it and stores the flag. showAdLayout needs the activity
 * field, so init must run before any banner can appear.
 */
package com.elnelin.graphics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.admogo.AdMogoLayout;
import com.analytics.config.AppHelper;

public final class AdBannerController
{
	int adShowFlag = 0;
	
	// AdMogo 应用 ID
	final String adKey = "YOUR_ADMOGO_APP_ID";
	
	// 当前版本号
	String versionName;
	
	Activity activity;
	
	AdMogoLayout adLayout;    
	
	FrameLayout.LayoutParams layoutParams;
	
	/**
	 * Guards showAdLayout so the banner view is created and added only once per controller,
	 * however often the show path is reached.
	 */
	boolean adAdded = false;
	
	boolean closedByMoney = false;
	
	/**
	 * 显示广告面板
	 */
	private void showAdLayout()
	{
		// 显示广告 - 添加控件
    	if (!adAdded)
    	{
    		adAdded = true;
	        adLayout = new AdMogoLayout(activity, adKey);   
	        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT); 
	        
	    	layoutParams.bottomMargin = 0;
	        layoutParams.gravity = Gravity.BOTTOM; //底部展现
	                
	        // addContentView lays the banner over the existing content instead of replacing it: it
	        // spans the full width, is as tall as its content, and is pinned to the bottom edge.
	        activity.addContentView(adLayout, layoutParams);  
	        
	        AppHelper.getConfigParam(activity, "closeadmoney");
    	}
	}
	
	public final void init(Activity pActivity)
	{
		this.activity = pActivity;
		
		AppHelper.init(activity);
		
        //得到当前的版本号
		try 
		{
			String pkName = activity.getPackageName();
			// If the package lookup throws, the exception is only printed and versionName stays
			// null, so the later comparison with ad_version cannot match.
			versionName = activity.getPackageManager().getPackageInfo(pkName, 0).versionName;		
        } 
	    catch (Exception e) 
	    {
	    	 e.printStackTrace();
	    }
		
        //检查本地存储的值，判断是否可以显示广告
        SharedPreferences sp = activity.getSharedPreferences("LCONF", Context.MODE_PRIVATE);
        adShowFlag = sp.getInt("adshow", 0);
        adShowFlag = 1;
        
        // 是否已被付费关闭了广告
        closedByMoney = sp.getBoolean("closeadbymoney", false);
        PandaLog.log("getCONF", "adshow=" + adShowFlag);
        PandaLog.log("getCONF", "closeadbymoney=" + closedByMoney);
        
        // A paid close is checked before the show flag, so it suppresses the banner whatever
        // adShowFlag holds.
        if (closedByMoney)
        {
        	PandaLog.log("MyAD", "closeadbymoney = true, not show");
        	return;
        }
        else
        {
        	if (adShowFlag == 1)
        	{
        		PandaLog.log("MyAD", "showad = 1, will show");
        		showAdLayout();
        	}
        	else // 如果是后更新的版本
        	{
        		String adVersion = AppHelper.getConfigParam(activity, "ad_version");
        		
        		// An empty remote value is treated as "no ad version published" and leaves the
        		// banner hidden.
        		if ("".equals(adVersion))
        		{
        			PandaLog.log("MyAD", "ad_version is null, not show");
        		}
        		else if (adVersion.equals(this.versionName))
        		{
		        	PandaLog.log("MyAD", "ad_version=" + adVersion+ ",version=" + this.versionName + ", not show");
        		}
        		else
        		{
		        	PandaLog.log("MyAD", "ad_version=" + adVersion + ",version=" + this.versionName + ", will show");
		            
		            // 把广告显示标志设回去
		            sp = activity.getSharedPreferences("LCONF", Context.MODE_PRIVATE);
		            // Storing 1 means later launches read adshow=1 from storage and show the
		            // banner without consulting ad_version again.
		            SharedPreferences.Editor spe = sp.edit();
		            spe.putInt("adshow", 1);
		            adShowFlag = 1;
		            spe.commit();
		        	
		        	PandaLog.log("setCONF", "adshow=1");
		        	
		        	this.showAdLayout();
        		}	            
        	}
        }      
	}
	
	public AdBannerController()
	{

	}
}
