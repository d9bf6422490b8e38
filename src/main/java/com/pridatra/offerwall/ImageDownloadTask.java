package com.pridatra.offerwall;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

final class ImageDownloadTask
  implements Runnable
{
  final OfferWallPanel panel;
  private String imageUrl;
  private String imageName;
  private String localPath;
  private boolean hasPostData;
  private String postData;

  public ImageDownloadTask(OfferWallPanel smartGameWallPanel, String s)
  {
    panel = smartGameWallPanel;
    imageUrl = null;
    localPath = null;
    imageName = null;
    imageUrl = s;
  }

  public ImageDownloadTask(OfferWallPanel smartGameWallPanel, String baseURL, String s1)
  {
    panel = smartGameWallPanel;
    imageUrl = null;
    localPath = null;
    imageName = null;
    imageUrl = baseURL;
    hasPostData = true;
    postData = s1;
    
  }

  @Override
  public final void run()
  {
    try
    {
      if (hasPostData)
      {
        imageName = panel.installRecord.download(imageUrl, postData);
      }
      else
      {
        imageName = panel.installRecord.download(imageUrl);
      }
      Message message = panel.handler.obtainMessage();
      Bundle bundle = new Bundle();
      bundle.putString("imageName", imageName);
      imageName.equals("owg");
      message.setData(bundle);
      panel.handler.sendMessage(message);
    }
    catch (Exception e)
    {
      Log.i("OfferWall", "文件下载失败！");
      e.printStackTrace();
      if (panel.callback != null)
      {
        OfferCallback callback = panel.callback;
      }
    }
  }
}
