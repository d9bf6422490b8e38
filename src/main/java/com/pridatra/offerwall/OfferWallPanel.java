/*
 * Holds the offer wall state shared with the builder, handler and click listeners. That state is
 * the item list, a bitmap list kept in the same order, a map from item id to local image name, and
 * the views. configureScale fills the ScreenConfig scale factors that every layout method reads,
 * so it runs first. sortByPriority and loadBitmaps must run before showOfferWall or rebuildView,
 * which bind items and bitmaps by index into a single-row grid inside a horizontal scroll view.
 * scheduleUpdate may start a config download whose result comes back through handler.
 */
package com.pridatra.offerwall;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.pridatra.offerwall.data.crypt;
import com.pridatra.offerwall.model.GameItem;
import com.pridatra.offerwall.data.InstallRecord;
import com.pridatra.offerwall.util.BitmapLoader;
import com.pridatra.offerwall.util.OfferWallUtils;
import com.pridatra.offerwall.util.ScreenConfig;
import com.pridatra.offerwall.view.FloatingView;
import com.pridatra.offerwall.view.LoadingIndicator;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OfferWallPanel
{
  public HorizontalScrollView scrollView = null;

  FrameLayout.LayoutParams layoutParams = null;

  /**
   * When true, rebuildView hides the rebuilt strip and the floating button.
   */
  boolean visible;

  public Activity activity = null;

  private GridView gridView;

  /**
   * Performs the downloads and supplies the version and metadata values used by ImageDownloadTask,
   * ImageHandler and scheduleUpdate.
   */
  InstallRecord installRecord = null;

  /**
   * List of GameItem. sortByPriority and ImageHandler replace it with a new list, so a reference
   * taken earlier can go stale.
   */
  public List items = null;

  /**
   * Parallel to items: entry i is the picture for item i; loadBitmaps builds it and ImageHandler
   * replaces entries.
   */
  List bitmaps = null;

  /**
   * Built with the no-argument Handler constructor, so it uses the looper of the thread that
   * creates the panel.
   */
  ImageHandler handler = new ImageHandler(this);

  public LoadingIndicator loadingIndicator = null;

  public FloatingView floatingButton = null;

  public OfferCallback listener;

  public OfferCallback callback;

  private GameListAdapter adapter = null;

  private Configuration configuration = null;

  private AutoStartGameReceiver packageReceiver = null;

  /**
   * Maps item id to the local file name that toLocalName derives from the image URL; ImageHandler
   * matches downloaded names against it.
   */
  public Map imageNames = new HashMap();
  
  public OfferWallPanel(Activity activity)
  {
    this.activity = activity;
    installRecord = new InstallRecord(activity);
  }


  /**
   * Landscape scales against an 800 by 480 layout, so a 1280 by 720 screen gives scaleX 1.6 and
   * scaleY 1.5. Portrait uses ScreenConfig's design size. Any other orientation keeps the earlier
   * scale factors.
   */
  public final void configureScale()
  {
    DisplayMetrics metrics = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

    int width = metrics.widthPixels;
    int height = metrics.heightPixels;
    ScreenConfig.screenWidth  = width;
    ScreenConfig.screenHeight = height;
    System.out.println(width);
    System.out.println(height);
    configuration = activity.getResources().getConfiguration();
    if ((ScreenConfig.orientation = configuration.orientation) == Configuration.ORIENTATION_LANDSCAPE)
    {
      ScreenConfig.scaleX = (width / 800f);
      ScreenConfig.scaleY = (height / 480f);
    }
    else if (ScreenConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
    {
      ScreenConfig.scaleX = ((float) width / ScreenConfig.designWidth);
      ScreenConfig.scaleY = ((float) height / ScreenConfig.designHeight);
    }
    ScreenConfig.density = metrics.density;
  }


  /**
   * Each item whose image is neither bundled in assets nor cached in the files directory starts
   * its own download thread. ImageHandler later places the result in that item's slot.
   */
  private void downloadMissingImages()
  {
    boolean exist = false;
    InputStream is = null;
    for (int i = 0; i < items.size(); i++)
    {
      is = getClass().getResourceAsStream("/assets/" + imageNames.get(((GameItem) items.get(i)).getId()));
      if (is == null)
      {
        try
        {
          exist = OfferWallUtils.isCached(activity.getFilesDir(), (String) imageNames.get(((GameItem) items.get(i)).getId()));
          if (!exist)
          {
            System.out.println("下载图片。。。");
            Thread imageDownloadTask = new Thread(new ImageDownloadTask(this, ((GameItem) items.get(i)).getImageUrl()));
            imageDownloadTask.start();
          }
        }
        catch (Exception e)
        {
          Log.i("OfferWall", "图片下载失败");
          e.printStackTrace();
        }
      }
      else
        try
        {
          is.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
    }
  }

  /**
   * For each item, tries the files directory first, then a bundled asset of the same name, then
   * the bundled local.png. The decode in finally runs on every path, and a null decode falls back
   * to local.png through BitmapLoader. As a result each item gets exactly one entry, and the
   * indexes stay aligned.
   */
  public final void loadBitmaps()
  {
    activity.getAssets();
    bitmaps = new ArrayList();
    Bitmap bitmap = null;
    InputStream is = null;
    int i = 0;
    while (i < items.size())
    {
      try
      {
        is = activity.openFileInput(OfferWallUtils.toLocalName(((GameItem) items.get(i)).getImageUrl()));
      }
      catch (Exception e)
      {
        Log.i("OfferWall", "本地图片找不到,加载默认打包的图片");
        is = getClass().getResourceAsStream("/assets/" + OfferWallUtils.toLocalName(((GameItem) items.get(i)).getImageUrl()));
        if (is == null)
        {
          Log.i("OfferWall", "本地图片找不到,加载统一的默认图片");
          is = getClass().getResourceAsStream("/assets/local.png");
        }
      }
      finally
      {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        bitmap = BitmapFactory.decodeStream(is, null, options);
        if (bitmap == null)   // a saved picture that doesn't decode: the default one
          bitmap = BitmapLoader.load(activity, "local.png");
        bitmaps.add(bitmap);
        if (is != null)
          try
          {
            is.close();
          }
          catch (IOException e)
          {
            e.printStackTrace();
          }
        is = null;
      }
      i++;
    }
    // Downloads start only once bitmaps holds a slot for every item, ready for ImageHandler to
    // replace by index.
    downloadMissingImages();
  }

  // Reorders the items by repeated weighted random picks
  public final void sortByPriority()
  {
    // Holds only positive weights, so its indexes match items only while every item's weight is
    // above 0.
    List iprList = new ArrayList();
    int totalWeight = 0;
    GameItem item = null;
    for (int i = 0; i < items.size(); i++)
    {
      item = (GameItem)items.get(i);
      int ipr = Integer.parseInt(item.getWeight());
      if (ipr > 0)
      {
        totalWeight += ipr;
        iprList.add(Integer.valueOf(ipr));
      }
    }
    List l = new ArrayList();
    // Each round removes the same index from both lists and subtracts the picked weight, so
    // totalWeight stays the sum of what is left. With weights 2,5,3 the total starts at 10; if
    // index 1 is picked, its item goes to the result and the next pick uses 2,3 with total 5.
    while (!iprList.isEmpty())
    {
      int selected = OfferWallUtils.pickWeighted(iprList, totalWeight);
      l.add((GameItem)items.get(selected));
      items.remove(selected);
      int ipr = Integer.parseInt(iprList.get(selected).toString());
      iprList.remove(selected);
      totalWeight -= ipr;
    }
    items = l;
  }


  public final void registerPackageReceiver()
  {
    packageReceiver = new AutoStartGameReceiver(this);
    IntentFilter filter = new IntentFilter(
    "android.intent.action.PACKAGE_ADDED");
    // PACKAGE_ADDED broadcasts carry the package as a package: data URI, so the filter needs this
    // scheme to match them.
    filter.addDataScheme("package");
    activity.registerReceiver(packageReceiver, filter);
  }

  public final void unregisterPackageReceiver()
  {
    // Unregistering a receiver that was never registered throws IllegalArgumentException, so
    // registerPackageReceiver must come first.
    activity.unregisterReceiver(packageReceiver);
  }

  public final void refreshAdapter()
  {
    // Needs the adapter that showOfferWall or rebuildView creates; ImageHandler calls this after
    // swapping a bitmap.
    adapter.notifyDataSetChanged();
  }


  /**
   * Adds a floating button, then the strip, both at 61 by 611 design units scaled to the screen.
   * The grid has one column per item, so it forms a single row sized to fit them. In landscape
   * with scaleX 1.0 and 4 items, the row is 4*130 + 3*20 = 580 pixels inside a 350-pixel window,
   * and the scroll view lets it scroll.
   */
  public final void showOfferWall()
  {
    floatingButton = new FloatingView(activity);
    FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(
    FrameLayout.LayoutParams.WRAP_CONTENT,
    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP|Gravity.LEFT);
    buttonParams.leftMargin = ((int) (ScreenConfig.scaleX
    * 61.0F));
    buttonParams.topMargin = ((int) (ScreenConfig.scaleY
    * 611.0F));
    activity.addContentView(floatingButton, buttonParams);
    adapter = new GameListAdapter(activity, items, bitmaps);
    scrollView = new HorizontalScrollView(activity);
    LinearLayout linearLayout = new LinearLayout(activity);
    FrameLayout frameLayout = new FrameLayout(activity);
    gridView = new GridView(activity);
    linearLayout.addView(gridView);
    scrollView.addView(linearLayout, new FrameLayout.LayoutParams(
      FrameLayout.LayoutParams.WRAP_CONTENT,
      FrameLayout.LayoutParams.MATCH_PARENT));
    scrollView.setHorizontalScrollBarEnabled(false);
    gridView.setNumColumns(items.size());
    // The grid received these LinearLayout params when it was added to the LinearLayout, which is
    // why the cast holds.
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView
          .getLayoutParams();
    // An orientation that is neither landscape nor portrait leaves layoutParams null and the
    // grid's size unchanged.
    if (ScreenConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
    {
      layoutParams = new FrameLayout.LayoutParams(
        (int) (350.0F * ScreenConfig.scaleX),
        (int) (145.0F * ScreenConfig.scaleY));
      layoutParams.leftMargin = ((int) (ScreenConfig.scaleX
      * 61.0F));
      layoutParams.topMargin = ((int) (ScreenConfig.scaleY
      * 611.0F));
      layoutParams.gravity = (Gravity.TOP|Gravity.LEFT);
      params.height = ((int) (145.0F * ScreenConfig.scaleY));
      params.width = (items.size()
      * (int) (130.0F * ScreenConfig.scaleX)
      + (items.size() - 1)
      * (int) (ScreenConfig.scaleX * 20.0F));

    }
    else if (ScreenConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
    {
      layoutParams = new FrameLayout.LayoutParams(
        (int) (350.0F * ScreenConfig.scaleX),
        (int) (135.0F * ScreenConfig.scaleY));
      layoutParams.leftMargin = ((int) (ScreenConfig.scaleX
      * 61.0F));
      layoutParams.topMargin = ((int) (ScreenConfig.scaleY
      * 611.0F));
      layoutParams.gravity = (Gravity.TOP|Gravity.LEFT);
      params.height = ((int) (135.0F * ScreenConfig.scaleY));
      params.width = (items.size()
      * (int) (120.0F * ScreenConfig.scaleX)
      + (items.size() - 1)
      * (int) (ScreenConfig.scaleX * 20.0F));
    }
    gridView.setLayoutParams(params);
    gridView.setAdapter(adapter);
    activity.addContentView(scrollView, layoutParams);
    gridView.setOnItemClickListener(new GameItemClickListener(this, items));
  }

  /**
   * Works out the interval t in hours. updateInterval is raised to at least 24, used when at most
   * 336, and otherwise t stays 336. Elapsed hours are floored. Example: with interval 48 and a
   * last update 50 hours ago, lastTime is 50, which is at least 48, so a download starts. With no
   * saved time, the default 0 makes lastTime very large, so the first run downloads.
   */
  public final void scheduleUpdate()
  {
    int t = 336;
    long nowTime = System.currentTimeMillis();
    SharedPreferences sp = activity.getSharedPreferences("configUpdate",Context.MODE_PRIVATE);
    long lastUpdateTime = sp.getLong("UpdateTime",0);
    long updateTime = ScreenConfig.updateInterval; 
    // Update interval in hours, kept within 24..336
    if (updateTime <= 24) updateTime = 24;
    if (updateTime <= 336)
      t = (int)updateTime;
    int lastTime = (int) ((nowTime - lastUpdateTime) / 3600000L);
    int pandaId = installRecord.getMetaInt("PANDAID");
    // The request body is the encrypted id string, sent as post data to the URL from the
    // offerwall.update.url property or its default.
    String postData = crypt.getInstance().encrypt(";;" + "id=" + pandaId);
    String umengChannel = installRecord.getMetaString("UMENG_CHANNEL");
    Thread imageDownloadTask;
    // A saved time later than now, as after the clock is moved back, is reset to now and also
    // starts a download.
    if(lastUpdateTime > nowTime)
    {
      OfferWallUtils.saveLong(activity,"configUpdate","UpdateTime",nowTime);
      imageDownloadTask = new Thread(new ImageDownloadTask(this, System.getProperty("offerwall.update.url", "http://updates.example/cgi-bin/owg"), postData));
      imageDownloadTask.start();
      System.out.println("更新config.xml文件。。。");
    }
    else
    {
      System.out.println("time更新时间：" + t);
      System.out.println("lasttime:" + lastTime);
      System.out.println("lastupdatetime:" + lastUpdateTime);
      System.out.println("nowtime:" + nowTime);
      if(lastTime >= t)
      {
        imageDownloadTask = new Thread(new ImageDownloadTask(this, System.getProperty("offerwall.update.url", "http://updates.example/cgi-bin/owg"), postData));
        imageDownloadTask.start();
        System.out.println("更新config.xml文件。。。");
      }
    }
  }

  /**
   * Called by ImageHandler after a new config arrives. It hides the current scroll view, then
   * builds a new adapter, grid and scroll view from the current items and bitmaps. Position and
   * width come from the ScreenConfig panel fields that load set, so with scaleX 1.0 the window is
   * 350 pixels wide at a left margin of 61.
   */
  public final void rebuildView()
  {
    scrollView.setVisibility(View.GONE);
    scrollView = null;
    adapter = new GameListAdapter(activity, items, bitmaps);
    scrollView = new HorizontalScrollView(activity);
    LinearLayout linearLayout = new LinearLayout(activity);
    FrameLayout frameLayout = new FrameLayout(activity);
    gridView = new GridView(activity);
    linearLayout.addView(gridView);
    frameLayout.addView(linearLayout, new FrameLayout.LayoutParams(
      FrameLayout.LayoutParams.WRAP_CONTENT,
      FrameLayout.LayoutParams.MATCH_PARENT));
    scrollView.addView(frameLayout, new FrameLayout.LayoutParams(
      FrameLayout.LayoutParams.WRAP_CONTENT,
      FrameLayout.LayoutParams.MATCH_PARENT));
    scrollView.setHorizontalScrollBarEnabled(false);
    gridView.setNumColumns(items.size());
    // This local hides the field of the same name, so the field keeps the params that
    // showOfferWall set.
    FrameLayout.LayoutParams layoutParams = null;
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView
          .getLayoutParams();
    if (ScreenConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
    {
      layoutParams = new FrameLayout.LayoutParams(
        (int) (ScreenConfig.panelWidth * ScreenConfig.scaleX),
        (int) (145.0F * ScreenConfig.scaleY));
      layoutParams.leftMargin = ((int) (ScreenConfig.scaleX
      * ScreenConfig.panelLeft));
      layoutParams.topMargin = ((int) (ScreenConfig.scaleY
      * ScreenConfig.panelTop));
      layoutParams.gravity = (Gravity.TOP|Gravity.LEFT);
      params.height = ((int) (145.0F * ScreenConfig.scaleY));
      params.width = (items.size() * (int) (130.0F * ScreenConfig.scaleX)
      + (items.size() - 1)
      * (int) (ScreenConfig.scaleX * 20.0F));
    }
    else if (ScreenConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
    {
      layoutParams = new FrameLayout.LayoutParams(
        (int) (ScreenConfig.panelWidth * ScreenConfig.scaleX),
        (int) (135.0F * ScreenConfig.scaleY));
      layoutParams.leftMargin = ((int) (ScreenConfig.scaleX
      * ScreenConfig.panelLeft));
      layoutParams.topMargin = ((int) (ScreenConfig.scaleY
      * ScreenConfig.panelTop));
      layoutParams.gravity = (Gravity.TOP|Gravity.LEFT);
      params.height = ((int) (135.0F * ScreenConfig.scaleY));
      params.width = (items.size() * (int) (120.0F * ScreenConfig.scaleX)
      + (items.size() - 1)
      * (int) (ScreenConfig.scaleX * 20.0F));
    }
    gridView.setLayoutParams(params);
    gridView.setAdapter(adapter);
    activity.addContentView(scrollView, layoutParams);
    gridView.setOnItemClickListener(new GameItemClickListener(this, items));
    if (visible)
    {
      visible = true;
      floatingButton.setVisibility(View.GONE);
      scrollView.setVisibility(View.GONE);
    }
  }
}
