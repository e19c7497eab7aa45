/*
 * Static helpers that start list image loads through the shared ImageListLoader, work out pixel
 * sizes for list, focus and newspaper-page images, decode bitmaps and split page hotspot strings
 * into point lists. Every size getter builds on either getListWidth or the raw screen width. A
 * change to the side margin in getListWidth therefore moves every single-image and three-image
 * size together. The decode methods keep no cache, so each call reads the resource or file again.
 */
package com.jz.daily.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.jz.daily.imageloader.ImageListLoader;
import com.jz.daily.imageloader.ImageViewLoaderHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片加载、解码与列表图片尺寸
 */
public class ImageUtils {

	/** 多图行中图片之间的间距（像素），与适配器中的setMargins一致 */
	private static final int MUL_IMAGE_GAP = 26;

	/**
	 * 加载网络图片；onlyWifi为true且当前不是wifi时只显示已缓存的图片
	 */
	public static void loadBitmapOnlyWifi(String url, ImageView imageView, boolean onlyWifi) {
		// Cache-only mode applies only when onlyWifi is set and Wi-Fi is not connected. With
		// onlyWifi false, the network is always allowed.
		boolean cacheOnly = onlyWifi && !CommonUtils.isWifiConnected();
		ImageListLoader.getInstance().loadListImage(imageView, url, new ImageViewLoaderHandler(imageView, url),
				cacheOnly, -1, -1, 0);
	}

	public static void setImageViewBitmap(String url, ImageView imageView) {
		ImageListLoader.getInstance().loadListImage(imageView, url, -1, -1);
	}

	/**
	 * 加载网络图片，加载完成前显示defaultResId
	 */
	public static void setImageViewBitmap(String url, ImageView imageView, int defaultResId) {
		ImageListLoader.getInstance().loadListImage(imageView, url, -1, -1, defaultResId);
	}

	/**
	 * 列表行内图片可用宽度：屏幕宽减去左右各10dp边距
	 */
	private static int getListWidth(Context context) {
		// Example: a 1080 px wide screen at density 3 gives 1080 - 60 = 1020 px.
		return context.getResources().getDisplayMetrics().widthPixels - DeviceParameter.dip2px(context, 20);
	}

	/** 单张大图宽 */
	public static int getSingImageWidth(Context context) {
		return getListWidth(context);
	}

	/** 单张大图高（宽:高 = 2:1） */
	public static int getSingImageHeight(Context context) {
		// Integer division drops any odd pixel; 1020 gives 510.
		return getSingImageWidth(context) / 2;
	}

	/** 图片新闻大图高（宽:高 = 3:2） */
	public static int getPicImageHeight(Context context) {
		// Multiplying first keeps the truncation to a single step: 1020 * 2 / 3 = 680.
		return getSingImageWidth(context) * 2 / 3;
	}

	/** 三图行中每张图的宽 */
	public static int getMulImageWidth(Context context) {
		// Two gaps separate three images. For 1020: (1020 - 52) / 3 = 322 px each, and any
		// leftover pixel is dropped.
		return (getListWidth(context) - 2 * MUL_IMAGE_GAP) / 3;
	}

	/** 三图行中每张图的高（宽:高 = 4:3） */
	public static int getMulImagHeight(Context context) {
		// Example: 322 * 3 / 4 = 241.
		return getMulImageWidth(context) * 3 / 4;
	}

	/** 顶部焦点图宽：整屏宽 */
	public static int getTopImageWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 顶部焦点图高（宽:高 = 2:1） */
	public static int getTopImageHeight(Context context) {
		return getTopImageWidth(context) / 2;
	}

	/**
	 * 报纸版面图片的宽高（像素）：宽:高 = 2:3，四周留20dp，上方留50dp标题栏，不超出屏幕
	 */
	public static int[] getPdfMetrics(Context context) {
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		int padding = DeviceParameter.dip2px(context, 20);
		int width = screenWidth - padding;
		// Starts from the full usable width. The 20dp is taken once from the width and once from
		// the height.
		int height = width * 3 / 2;
		int maxHeight = screenHeight - padding - DeviceParameter.dip2px(context, 50);
		// Example at 1200x1600 and density 2: width 1160 gives height 1740, but the cap is 1600 -
		// 40 - 100 = 1460. So height becomes 1460 and width becomes 973.
		if (height > maxHeight) {
			height = maxHeight;
			width = height * 2 / 3;
		}
		return new int[] { width, height };
	}

	public static Bitmap decodeBitmapFromResource(Resources res, int resId) {
		return BitmapFactory.decodeResource(res, resId);
	}

	/**
	 * 按目标宽高缩小采样解码，节省内存
	 */
	public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only fills outWidth and outHeight, without allocating any pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		// Doubles the sample size while the next halving still leaves both sides at or above the
		// request, so the result is never smaller than requested. Example: 4000x3000 with a
		// 900x700 request goes 1, 2, 4 and stops because 4000 / 8 < 900.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		// Must be reset before the second decode, or it would again return no bitmap.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap readImageFromFile(File file) {
		return BitmapFactory.decodeFile(file.getPath());
	}

	/**
	 * 版面文章区域的顶点串"x1,y1;x2,y2;..."转为{x, y}列表，空串得到空列表
	 */
	public static List<String[]> transStr2Points(String points) {
		List<String[]> list = new ArrayList<String[]>();
		// Both null and empty input return the empty list.
		if (TextUtils.isEmpty(points)) {
			return list;
		}
		// For "10,20;30,40" this gives ["10","20"] and ["30","40"]. Nothing here checks the count
		// or parses the values; PaperImageView parses them later. split drops trailing empty
		// strings, so a final ";" adds no point.
		for (String point : points.split(";")) {
			list.add(point.split(","));
		}
		return list;
	}
}
