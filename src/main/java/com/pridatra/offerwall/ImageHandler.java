/*
 * Receives download results on the handler's thread and tells two cases apart by file name. Any
 * name other than "owg" is a picture: it is decoded and placed in every panel slot whose item maps
 * to that name. The name "owg" is a new config: it is parsed, stripped of zero-weight items,
 * shuffled by weight and used to rebuild the strip. The update time and version are then saved in
 * the "configUpdate" preferences.
 */
package com.pridatra.offerwall;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.pridatra.offerwall.model.GameItem;
import com.pridatra.offerwall.util.OfferWallUtils;

import java.io.FileInputStream;
import java.io.IOException;

final class ImageHandler extends Handler
{	
  final OfferWallPanel panel;
  /**
   * Set after the first failed config parse, so this handler fetches the config again at most
   * once.
   */
  private boolean retried;

  ImageHandler(OfferWallPanel panel)
  {
    super();
    this.panel = panel;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    String imageName = msg.getData().getString("imageName");
    FileInputStream is = null;
    Bitmap bitmap = null;
    if(!imageName.equals("owg"))
    {
      try
      {
        is = panel.activity.openFileInput(imageName);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel and no alpha, half the memory of the default
        // ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        bitmap = BitmapFactory.decodeStream(is,null,options);
        is.close();
        // Several items can share one image name, so every matching slot is replaced and the
        // adapter is refreshed for each.
        for(int i = 0; i< panel.items.size(); i++)
        {
          // a picture that doesn't decode leaves the one shown
          if(bitmap != null && panel.imageNames.get(((GameItem)panel.items.get(i)).getId()).equals(imageName))
          {
            panel.bitmaps.set(i,bitmap);
            panel.refreshAdapter();
          }
        }
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }

    }
    else
    {
      String[] files = panel.activity.getFilesDir().list(new OwgFileFilter(this));
      if(files[0].equals("owg"))
      {
        try
        {
          is = panel.activity.openFileInput("owg");
          panel.items = OfferWallUtils.parseConfig(is);
          is.close();
          GameItem item = null;
          for(int i=0; i<panel.items.size();i++)
          {
            item = (GameItem)panel.items.get(i);
            // Weight 0 removes an item, and i-- rechecks the item that slides into slot i; weights
            // 0,0,5 leave only the 5.
            int ipr = Integer.parseInt(item.getWeight());
            if(ipr==0)
            {
              panel.items.remove(i);
              i--;
            }
          }
          panel.sortByPriority();
          for(int i =0; i< panel.items.size(); i++)
          {
            // Rebuilt after sorting and keyed by item id, so picture names later matched above
            // refer to the new item list.
            panel.imageNames.put(((GameItem)panel.items.get(i)).getId(),OfferWallUtils.toLocalName(((GameItem)panel.items.get(i)).getImageUrl()));
          }
          panel.loadBitmaps();
          panel.rebuildView();
        }
        catch (Exception e)
        {
          e.printStackTrace();
          // fetched again once; a config that fails to parse is not recorded as the update
          if(!retried)
          {
            retried = true;
            Thread imageDownloadTask = new Thread(new ImageDownloadTask(panel, System.getProperty("offerwall.update.url", "http://203.0.113.7/cgi-bin/owg")));
            imageDownloadTask.start();
          }
          return;
        }

        // Reached only after parsing and rebuilding succeed; the saved time restarts the interval
        // that scheduleUpdate measures.
        OfferWallUtils.saveLong(panel.activity,"configUpdate","UpdateTime",System.currentTimeMillis());
        String version = panel.installRecord.getVersion();
        SharedPreferences sp = panel.activity.getSharedPreferences("configUpdate",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("UpdateVersion", version);
        editor.commit();
      }
    }
  }
}
