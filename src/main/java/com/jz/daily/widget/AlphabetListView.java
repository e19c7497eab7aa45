/*
 * Stacks a full-size ListView, a 24dp letter bar on the right edge and a centred 80dp overlay in
 * one FrameLayout. The caller supplies the adapter and a map from each letter to its first data
 * position, and setAlphabetIndex sorts the letters for the bar. Touching or dragging on the bar
 * maps the touch height to a letter, shows it in the overlay and jumps the list there. Lifting or
 * cancelling hides the overlay. Stored positions exclude list headers, and selectLetter adds the
 * header count.
 */
package com.jz.daily.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * 带右侧字母索引的列表：点按或滑过字母，列表跳到该字母的第一项，屏幕中间显示当前字母
 */
public class AlphabetListView extends FrameLayout {

	private ListView mListView;
	private LetterBar mLetterBar;
	private TextView mOverlay;

	/** 字母 -> 该字母第一项在数据中的位置（不含列表头） */
	private HashMap<String, Integer> mAlphaIndexer = new HashMap<String, Integer>();
	private ArrayList<String> mLetters = new ArrayList<String>();

	public AlphabetListView(Context context) {
		super(context);
		init(context);
	}

	public AlphabetListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mListView = new ListView(context);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		// Children draw in the order they are added, so the bar and overlay added later appear on
		// top of the list.
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mLetterBar = new LetterBar(context);
		addView(mLetterBar, new LayoutParams(dip2px(24), LayoutParams.MATCH_PARENT, Gravity.RIGHT));

		mOverlay = new TextView(context);
		mOverlay.setGravity(Gravity.CENTER);
		mOverlay.setTextColor(Color.WHITE);
		mOverlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
		mOverlay.setBackgroundColor(0x99000000);
		mOverlay.setVisibility(View.GONE);
		addView(mOverlay, new LayoutParams(dip2px(80), dip2px(80), Gravity.CENTER));
	}

	/** 列表头占第0行，要在setAdapter之前加 */
	public void addHeadView(View view) {
		mListView.addHeaderView(view);
	}

	public void setAdapter(ListAdapter adapter) {
		mListView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mListView.setOnItemClickListener(listener);
	}

	public void setAlphabetIndex(HashMap<String, Integer> alphaIndexer) {
		// The caller's map is kept by reference. Later edits to it change lookups, but the bar
		// changes only when this method runs again.
		mAlphaIndexer = alphaIndexer;
		mLetters = new ArrayList<String>(alphaIndexer.keySet());
		// Uses natural String order, so A–Z sort in sequence and a symbol such as "#" sorts before
		// them.
		Collections.sort(mLetters);
		mLetterBar.invalidate();
	}

	private void selectLetter(String letter) {
		mOverlay.setText(letter);
		mOverlay.setVisibility(View.VISIBLE);
		Integer position = mAlphaIndexer.get(letter);
		// A letter mapped to null still shows in the overlay but does not move the list.
		if (position != null) {
			// Example: with one header and data position 5, the list jumps to row 6.
			mListView.setSelection(position + mListView.getHeaderViewsCount());
		}
	}

	private int dip2px(float dp) {
		// Adding 0.5 rounds to the nearest pixel: 24dp at density 1.5 gives 36.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 右侧竖排字母条 */
	private class LetterBar extends View {

		private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		public LetterBar(Context context) {
			super(context);
			mPaint.setColor(0xff666666);
			mPaint.setTextAlign(Paint.Align.CENTER);
			mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
					getResources().getDisplayMetrics()));
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			int count = mLetters.size();
			// Nothing is drawn until setAlphabetIndex supplies letters.
			if (count == 0) {
				return;
			}
			// Each letter gets an equal float slice of the bar's height, so the slices fill it
			// without rounding gaps.
			float itemHeight = (float) getHeight() / count;
			for (int i = 0; i < count; i++) {
				// ascent is negative, so subtracting (ascent + descent) / 2 shifts the baseline
				// down by half the text height. That centres each glyph vertically in its slice.
				float y = itemHeight * i + itemHeight / 2 - (mPaint.ascent() + mPaint.descent()) / 2;
				canvas.drawText(mLetters.get(i), getWidth() / 2f, y, mPaint);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			int count = mLetters.size();
			if (count == 0) {
				return false;
			}
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// Example: bar height 1000 with 20 letters and y = 437 gives index 8. The clamp
				// keeps drags above or below the bar on the first or last letter.
				int index = (int) (event.getY() / getHeight() * count);
				index = Math.max(0, Math.min(count - 1, index));
				selectLetter(mLetters.get(index));
				break;
			default:
				// UP, CANCEL and any other action hide the overlay.
				mOverlay.setVisibility(View.GONE);
				break;
			}
			// Returning true keeps the bar receiving the rest of the gesture, including MOVE
			// events.
			return true;
		}
	}
}
