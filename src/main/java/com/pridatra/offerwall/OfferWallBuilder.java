/*
 * Sets up the offer wall on an activity. create makes a builder holding a new panel. load reads
 * the saved "owg" config or the bundled config.xml, filters and shuffles the items, loads images,
 * shows the strip, schedules an update check and registers the package receiver. clearCache and
 * showStrip depend on state that load sets, so load runs first.
 */
package com.pridatra.offerwall;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.elnelin.flychess.R;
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

  private OfferWallBuilder(Activity activity)
  {
    this.activity = activity;
    this.panel = new OfferWallPanel(activity);
  }

  public static OfferWallBuilder create(Activity activity)
  {
    return new OfferWallBuilder(activity);
  }

  /**
   * Points the static ScreenConfig fields at this app's drawables, so every later reader of
   * ScreenConfig shares them.
   */
  public final void applyResourceIds()
  {
    ScreenConfig.resBackground = R.drawable.kong;
    
    ScreenConfig.resPanel = R.drawable.downloadback_portrait;
    ScreenConfig.resStart = R.drawable.startbutton_portrait;
    ScreenConfig.resStartPressed = R.drawable.startpressbutton_portrait;
    ScreenConfig.resCancel = R.drawable.cancelbutton_portrait;
    ScreenConfig.resCancelPressed = R.drawable.cancelpressbutton_portrait;
    ScreenConfig.resProgress = R.drawable.progress1_portrait;
    ScreenConfig.resProgressFull = R.drawable.progress2_portrait;
  }

  public final OfferWallBuilder load()
  {
    this.panel.configureScale();
    InputStream is = null;
    crypt.getInstance().init(panel.activity);
    String[] configFiles = panel.activity.getFilesDir().list(new ConfigFileFilter(panel));
    try
    {
    	// With no saved config, the bundled asset is read as a classpath resource instead.
    	if (configFiles.length <= 0)
    	{
    		panel.activity.getAssets();
    		is = panel.getClass().getResourceAsStream("/assets/config.xml");    		
    	}
    	else
    	{
    		is = panel.activity.openFileInput("owg");		
    	}
    }
    catch (Exception e)
    {
    	Log.i("OfferWall", "本地没有config.xml文件！");
    	Toast.makeText(panel.activity,"配置文件不存在!请先打开网络，重新开始游戏", Toast.LENGTH_SHORT).show();        
    	e.printStackTrace();
    	is = null;
    }
    // A saved config that fails to parse falls back to the bundled one. If that also fails the
    // list is empty, so the steps below still run and show an empty strip.
    try
    {
      panel.items = OfferWallUtils.parseConfig(is);
    }
    catch (Exception e)
    {
      Log.i("OfferWall", "config.xml解析出错！");
      e.printStackTrace();
      panel.activity.getAssets();
      is = panel.getClass().getResourceAsStream("/assets/config.xml");
      try
      {
        panel.items = OfferWallUtils.parseConfig(is);
      }
      catch (Exception e2)
      {
        e2.printStackTrace();
        panel.items = new ArrayList();   // no config: an empty strip
      }
    }
    // i-- keeps the item that shifts into slot i from being skipped; weights 0,0,5 leave one item.
    for (int i = 0; i < panel.items.size(); i++)
    {
      GameItem item = (GameItem)panel.items.get(i);
      if (Integer.parseInt(item.getWeight()) == 0)
      {
        panel.items.remove(i);
        i--;
      }
    }
    // sortByPriority expects every remaining weight to be above 0, which the loop above provides
    // for zeros.
    panel.sortByPriority();
    for (int j = 0 ; j < panel.items.size(); j++)
    {
      GameItem item = (GameItem)panel.items.get(j);
      panel.imageNames.put(item.getId(), OfferWallUtils.toLocalName(item.getImageUrl()));
    }
    // loadBitmaps reads the items in their sorted order, so bitmaps line up by index with items
    // before showOfferWall builds the adapter from both.
    this.panel.loadBitmaps();
    this.panel.showOfferWall();
    this.panel.scheduleUpdate();
    this.panel.registerPackageReceiver();
    // rebuildView reads these values. After a config update the strip returns to 61 by 611 design
    // units, the same spot where showOfferWall put it, with width 350.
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
    // Unregisters the receiver that load registered, so this must follow load.
    this.panel.unregisterPackageReceiver();
    File dir = this.panel.activity.getFilesDir();
    // Only files ending in .apk in the app's files directory are deleted; saved images and the
    // config stay.
    String[] apkFiles = dir.list(new ApkFileFilter(this.panel));
    for (int i = 0; i < apkFiles.length; i++)
    {
      File apk = new File(dir + "/" + apkFiles[i]);
      if (apk.exists())
        apk.delete();
    }
    return this;
  }
  
  public final void showStrip()
  {
    System.out.println(panel.scrollView);
    System.out.println(panel.layoutParams);
    // Adds whatever scroll view and params the panel holds right now as another content view of
    // the activity.
    panel.activity.addContentView(panel.scrollView, panel.layoutParams);
  }
}
