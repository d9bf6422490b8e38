package com.pridatra.offerwall;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.pridatra.offerwall.data.crypt;
import com.pridatra.offerwall.model.GameItem;
import com.pridatra.offerwall.util.OfferWallUtils;
import com.pridatra.offerwall.util.ScreenConfig;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

public final class OfferWallBuilder
{
  private Activity activity = null;
  private OfferWallPanel panel = null;

  private OfferWallBuilder(Activity paramActivity)
  {
    this.activity = paramActivity;
    this.panel = new OfferWallPanel(paramActivity);
  }

  public static OfferWallBuilder create(Activity paramActivity)
  {
    return new OfferWallBuilder(paramActivity);
  }

  public final void applyResourceIds()
  {
    OfferWallPanel localSmartGameWallPanel = this.panel;
    ScreenConfig.resBackground = 2130837532;
    
    ScreenConfig.resPanel = 2130837518;
    ScreenConfig.resClose = 2130837565;
    ScreenConfig.resLogo = 2130837566;
    ScreenConfig.resFloat = 2130837512;
    ScreenConfig.resFloatHover = 2130837513;
    ScreenConfig.resTab = 2130837561;
    ScreenConfig.resTabSelected = 2130837562;
  }

  public final OfferWallBuilder load()
  {
    this.panel.configureScale();
    OfferWallPanel localOfferWallPanel = this.panel;
    InputStream is = null;
    crypt.getInstance().init(localOfferWallPanel.activity);
    OfferWallPanel localSmartGameWallPanel1 = this.panel;
    String[] arrayOfString = localSmartGameWallPanel1.activity.getFilesDir().list(new ConfigFileFilter(localSmartGameWallPanel1));
    try
    {
    	if (arrayOfString.length <= 0)
    	{
    		localSmartGameWallPanel1.activity.getAssets();
    		is = localSmartGameWallPanel1.getClass().getResourceAsStream("/assets/config.xml");    		
    	}
    	else
    	{
    		is = localSmartGameWallPanel1.activity.openFileInput("owg");		
    	}
    }
    catch (Exception localException1)
    {
    	Log.i("OfferWall", "本地没有config.xml文件！");
    	Toast.makeText(localSmartGameWallPanel1.activity,"配置文件不存在!请先打开网络，重新开始游戏", 0).show();        
    	localException1.printStackTrace();
    	is = null;
    }
    try
    {
      localSmartGameWallPanel1.items = OfferWallUtils.parseConfig(is);
    }
    catch (Exception localException2)
    {
      Log.i("OfferWall", "config.xml解析出错！");
      localException2.printStackTrace();
      localSmartGameWallPanel1.activity.getAssets();
      is = localSmartGameWallPanel1.getClass().getResourceAsStream("/assets/config.xml");
      try
      {
        localSmartGameWallPanel1.items = OfferWallUtils.parseConfig(is);
      }
      catch (Exception localException3)
      {
        localException3.printStackTrace();
        localSmartGameWallPanel1.items = new ArrayList();   // no config: an empty strip
      }
    }
    for (int i = 0; i < localSmartGameWallPanel1.items.size(); i++)
    {
      GameItem localGameItem = (GameItem)localSmartGameWallPanel1.items.get(i);
      if (Integer.parseInt(localGameItem.getWeight()) == 0)
      {
        localSmartGameWallPanel1.items.remove(i);
        i--;
      }
    }
    localSmartGameWallPanel1.sortByPriority();
    for (int j = 0 ; j < localSmartGameWallPanel1.items.size(); j++)
    {
      GameItem localGameItem2 = (GameItem)localSmartGameWallPanel1.items.get(j);
      localSmartGameWallPanel1.imageNames.put(localGameItem2.getId(), OfferWallUtils.toLocalName(localGameItem2.getImageUrl()));
    }
    this.panel.loadBitmaps();
    this.panel.showOfferWall();
    this.panel.scheduleUpdate();
    this.panel.registerPackageReceiver();
    ScreenConfig.leftMarginBase = 61;
    ScreenConfig.topMarginBase = 611;
    ScreenConfig.panelGapX = 35;
    ScreenConfig.panelGapY = 268;
    ScreenConfig.panelWidth = 350;
    ScreenConfig.panelLeft = 61;
    ScreenConfig.panelTop = 611;
    return this;
  }

  public final OfferWallBuilder clearCache()
  {
    this.panel.unregisterPackageReceiver();
    OfferWallPanel offerWallPanel = this.panel;
    File localFile = offerWallPanel.activity.getFilesDir();
    String[] arrayOfString = localFile.list(new ApkFileFilter(offerWallPanel));
    for (int i = 0; i < arrayOfString.length; i++)
    {
      String str = localFile + "/" + arrayOfString[i];
      File localFile2 = new File(str);
      if (localFile2.exists())
        localFile2.delete();
    }
    return this;
  }
  
  public final void show2()
  {
	OfferWallPanel localSmartGameWallPanel = panel;
    System.out.println(localSmartGameWallPanel.scrollView);
    System.out.println(localSmartGameWallPanel.layoutParams);
    localSmartGameWallPanel.activity.addContentView(localSmartGameWallPanel.scrollView, localSmartGameWallPanel.layoutParams);
  }
}
