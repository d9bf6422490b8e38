/*
 * Supplies the offer grid with cells built in code: an icon above a title, both sized from the
 * ScreenConfig scale factors and laid over a shared background bitmap. Items and images are
 * parallel lists indexed by the same position. Each getView call checks through InstallRecord
 * whether the offer's package is installed, and shows the icon in color if it is or as a grayscale
 * copy if not. The grid therefore reflects install state whenever cells are rebound.
 * GameItemClickListener reads the title view by id 1 to identify the tapped offer.
 */
package com.pridatra.offerwall;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridatra.offerwall.data.InstallRecord;
import com.pridatra.offerwall.model.GameItem;
import com.pridatra.offerwall.util.BitmapLoader;
import com.pridatra.offerwall.util.ScreenConfig;

import java.util.List;

/**
 * 网格式视图适配器类，使用的是BaseAdapter
 */
public final class GameListAdapter extends BaseAdapter {
	
	private Context context = null;								
	private List items = null;									
	/**
	 * Bitmaps in the same order as items; getView reads both lists with one position.
	 */
	private List images = null;									
	private LayoutInflater inflater = null;
	/**
	 * Loaded and scaled once in the constructor, then wrapped in a new drawable for every cell.
	 */
	private Bitmap placeholder = null;
	private InstallRecord helper = null;
	
	/**
	 * 创建一个新的 GameListAdapter 对象
	 * @param context 应用上下文对象
	 * @param items 网格视图列表项对象
	 * @param images 网格视图各图片对象
	 */
	public GameListAdapter(Context context, List items, List images) {
		this.context = context;
		this.items = items;
		this.images = images;
		inflater = LayoutInflater.from(context);
		helper = new InstallRecord(context);
		placeholder = BitmapLoader.scale(
	    		BitmapLoader.load(context, "gamelistitem.png"), 
	    		ScreenConfig.scaleX, 
	    		ScreenConfig.scaleY);
	}
	
	@Override
	public final int getCount() {	
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	/**
	 * 获取某个网格项的视图
	 * @param position 网格项在网格列表中的位置
	 * @param convertView 网格项的视图
	 * @param parent 网格项所属的ViewGroup
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A new cell stores this holder as its tag. A recycled cell replaces it with the holder
		// from its own tag, so icon and title always point to that cell's views.
		ViewHolder viewHolder = new ViewHolder(this);
		if (convertView == null) {
			LinearLayout si = new LinearLayout(context);
			si.setOrientation(LinearLayout.VERTICAL);
			ImageView image = new ImageView(context);
			// Ids 0 and 1 are looked up by number elsewhere; GameItemClickListener finds the title
			// by id 1.
			image.setId(0);
			si.addView(image, 
					new LinearLayout.LayoutParams(
							(int) (90 * ScreenConfig.scaleX), 
							(int) (95 * ScreenConfig.scaleY), 17.0f));
			image.setPadding((int) (5 * ScreenConfig.scaleX),
							 (int) (5* ScreenConfig.scaleY),
							 (int) (5* ScreenConfig.scaleX),
							 (int) (1* ScreenConfig.scaleY));
			TextView name = new TextView(context);
			name.setId(1);
			si.addView(name, 
					new LinearLayout.LayoutParams(
							-1, (int) (30 * ScreenConfig.scaleY), 17.0F));
			si.setGravity(Gravity.CENTER);
			name.setGravity(Gravity.CENTER);
			name.setTextColor(Color.BLACK);
			name.setPadding(0, 0, 0, (int) (5 * ScreenConfig.scaleY));
			// Text size is the average of the two scales times 12 when both are at least 1, else
			// times 15. Scales 1.5 and 1.5 give 18; scales 0.5 and 0.75 give 9.375.
			if(ScreenConfig.scaleX>=1 && ScreenConfig.scaleY>=1) {
				name.setTextSize(
						12 * (ScreenConfig.scaleY+ScreenConfig.scaleX)/2.0f);
			} else {
				name.setTextSize(
						15 * (ScreenConfig.scaleY+ScreenConfig.scaleX)/2.0f);
			}
			// A 640 by 960 screen gets a fixed size of 11 in place of the computed one.
			if(ScreenConfig.screenWidth==640 && ScreenConfig.screenHeight == 960) {
				name.setTextSize(
						11f);
			}
			viewHolder.icon = image;
			viewHolder.title = name;
			si.setTag(viewHolder);
			convertView = si;
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Background and layout params are set again on every call, so recycled cells pick up the
		// current orientation's size.
		convertView.setBackgroundDrawable(new BitmapDrawable(placeholder));
		AbsListView.LayoutParams lp = null;
		// Orientation 2 uses a 125 by 135 base cell and orientation 1 a 110 by 125 base cell, each
		// multiplied by the scale factors.
		if(ScreenConfig.orientation == 2) {
			lp = new AbsListView.LayoutParams(
					(int) (125 * ScreenConfig.scaleX),
					(int) (135 * ScreenConfig.scaleY));
		} else if(ScreenConfig.orientation == 1) {
			lp = new AbsListView.LayoutParams(
					(int) (110 * ScreenConfig.scaleX),
					(int) (125 * ScreenConfig.scaleY));
		}
		convertView.setLayoutParams(lp);
		viewHolder.title.setText(((GameItem) this.items.get(position)).getName());

		//判断此游戏是否已安装
		boolean isInstalled = helper.isInstalled(((GameItem) this.items.get(position)).getPackageName());
		if(isInstalled == false) {			//未安装，则该游戏图标灰化
			ImageView iconView = viewHolder.icon;
			Bitmap gray = (Bitmap) this.images.get(position);
			int bitmapHeight = gray.getHeight();
			// Each time a cell is bound for an uninstalled offer, a fresh RGB_565 bitmap the size
			// of the source is made; the source bitmap in images is left as it is.
			Bitmap graySmall = Bitmap.createBitmap(gray.getWidth(), bitmapHeight, Bitmap.Config.RGB_565);
			Canvas c = new Canvas(graySmall);
			Paint paint = new Paint();
			ColorMatrix cm = new ColorMatrix();
			// Saturation 0 turns the color matrix into a grayscale filter for the paint.
			cm.setSaturation(0);
			ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
			paint.setColorFilter(f);
			c.drawBitmap(gray, 0, 0, paint);		//将原图以灰度绘制到新图上
			iconView.setImageBitmap(graySmall);			//显示经灰化的图片
		} else {
			viewHolder.icon.setImageBitmap((Bitmap) this.images.get(position));
		}
		return convertView;
	}
	
}
