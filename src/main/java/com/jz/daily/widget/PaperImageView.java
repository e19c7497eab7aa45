/*
 * Shows one newspaper page image and maps taps on it to article ids. setPdfImage stores the page
 * data and loads its image through one static PaperImageLoderTask shared by all instances and
 * created on first use. A tap is a DOWN followed by an UP within the touch slop. Its point is
 * tested against each article polygon in the page's areas, and the first match goes to the
 * callback. setPdfImage must run before any tap, because findArea reads mPdfImage.
 */
package com.jz.daily.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.jz.daily.entey.PaperImage;
import com.jz.daily.imageloader.PaperImageLoderTask;

import java.util.List;
import java.util.Map;

/**
 * 报纸版面图：显示版面图片，点中某篇文章的热区时回调该文章的newsid。
 * 热区坐标是按请求版面时传的宽高（即本控件的大小）给出的多边形顶点。
 */
public class PaperImageView extends ImageView {

	/** 点中文章热区的回调 */
	public interface CallBackAction {
		void doAction(String newsId);
	}

	/** 所有版面共用一个加载器（内存缓存、文件缓存和下载线程池） */
	private static PaperImageLoderTask imageLoader;

	private CallBackAction mCallBack;
	private PaperImage mPdfImage;
	private float mDownX, mDownY;
	private int mTouchSlop;

	public PaperImageView(Context context) {
		super(context);
		init(context);
	}

	public PaperImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// 控件大小就是请求版面时的宽高，图片铺满控件，热区坐标才能直接对上
		setScaleType(ScaleType.FIT_XY);
		// Scaled touch slop is the system movement threshold in pixels for this screen density.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setCallBack(CallBackAction callBack) {
		this.mCallBack = callBack;
	}

	public void setPdfImage(PaperImage pdfImage) {
		this.mPdfImage = pdfImage;
		if (imageLoader == null) {
			// Built with the application context, so the shared loader holds no single activity.
			imageLoader = new PaperImageLoderTask(getContext().getApplicationContext());
		}
		imageLoader.loadDrawable(pdfImage.getImg(), new PaperImageLoderTask.ImageLoaderCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable) {
				// A null drawable leaves the current image in place.
				if (imageDrawable != null) {
					setImageDrawable(imageDrawable);
				}
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			// Returning true on DOWN is needed to receive the matching UP.
			return true;
		case MotionEvent.ACTION_UP:
			// 移动超过滑动距离的是翻页手势，不算点击
			if (Math.abs(event.getX() - mDownX) < mTouchSlop && Math.abs(event.getY() - mDownY) < mTouchSlop) {
				String newsId = findArea(event.getX(), event.getY());
				if (newsId != null && mCallBack != null) {
					mCallBack.doAction(newsId);
				}
			}
			return true;
		default:
			// MOVE and other actions get ImageView's default handling.
			return super.onTouchEvent(event);
		}
	}

	/** 找出包含该点的文章热区，没有返回null */
	private String findArea(float x, float y) {
		// Follows the map's own iteration order. Where polygons overlap, the returned id depends
		// on that order.
		for (Map.Entry<String, List<String[]>> area : mPdfImage.getAreas().entrySet()) {
			if (isInPolygon(area.getValue(), x, y)) {
				return area.getKey();
			}
		}
		return null;
	}

	/** 射线法判断点是否在多边形内，每个顶点是{x, y}（ImageUtils.transStr2Points） */
	private static boolean isInPolygon(List<String[]> points, float x, float y) {
		boolean inside = false;
		int size = points.size();
		// j trails i by one and starts at the last vertex. Each pass checks the edge from vertex j
		// to vertex i, so the polygon closes on itself.
		for (int i = 0, j = size - 1; i < size; j = i++) {
			float xi = Float.parseFloat(points.get(i)[0].trim());
			float yi = Float.parseFloat(points.get(i)[1].trim());
			float xj = Float.parseFloat(points.get(j)[0].trim());
			float yj = Float.parseFloat(points.get(j)[1].trim());
			// Flips for each edge that straddles y and crosses the ray to the right of x; an odd
			// count means inside. The straddle test also keeps yj - yi nonzero. Example: for
			// square (0,0),(10,0),(10,10),(0,10) and point (5,5), only the edge at x=10 crosses,
			// so the result is true.
			if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
				inside = !inside;
			}
		}
		return inside;
	}
}
