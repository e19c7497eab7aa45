/*
 * Lazily created singleton offering two translate animations that slide a view vertically by a
 * fraction of its own height and set its visibility at the same moment.
 */
package com.jz.daily.manager;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

public class AnimationManager {
	
	
	private static AnimationManager instance=null; 

	private AnimationManager() {
	}
	
	public static AnimationManager getInstance(){
		if(instance==null){
			instance=new AnimationManager();
		}
		return instance;
	}
	
	
	/**
	 * Slides the view down into place from 70% of its height above, e.g. a 200 px view starts 140
	 * px up; fillAfter holds the final position.
	 */
	public void loadFromTopToButtom(View layout,long animationDuration){
		TranslateAnimation headAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -0.7f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		headAnimation.setInterpolator(new LinearInterpolator());
		headAnimation.setDuration(animationDuration);
		headAnimation.setFillAfter(true);
		layout.startAnimation(headAnimation);
		layout.setVisibility(View.VISIBLE);
	}
	
	public void loadFromButtomToTop(View layout,long animationDuration){
		TranslateAnimation headAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f);
		headAnimation.setInterpolator(new LinearInterpolator());
		headAnimation.setDuration(animationDuration);
		headAnimation.setFillAfter(true);
		layout.startAnimation(headAnimation);
		// GONE is set in the same call that starts the upward slide, not when the slide ends.
		layout.setVisibility(View.GONE);
	}
	
}
