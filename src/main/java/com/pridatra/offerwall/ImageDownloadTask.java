/*
 * Runs one download on a background thread through the panel's install record, with or without
 * post data. It then passes the returned local file name to the panel's handler in a message
 * bundle under "imageName", so decoding and view work run on the handler's thread.
 */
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

  public ImageDownloadTask(OfferWallPanel panel, String url)
  {
    this.panel = panel;
    localPath = null;
    imageName = null;
    imageUrl = url;
  }

  public ImageDownloadTask(OfferWallPanel panel, String url, String postData)
  {
    this.panel = panel;
    localPath = null;
    imageName = null;
    imageUrl = url;
    hasPostData = true;
    this.postData = postData;
    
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
      // On any failure no message is sent, so the handler never hears about this download.
      Log.i("OfferWall", "文件下载失败！");
      e.printStackTrace();
    }
  }
}
