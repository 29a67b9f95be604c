/*
 * A VideoView for the splash clip that, once changeSplashVideoSize has run, reads the clip's width
 * and height from string resources and measures itself to keep that aspect ratio inside the space
 * the parent offers. changeSplashVideoSize also sets the size mode that onMeasure switches on, so
 * it is meant to be called before layout.
 */
package com.jaltatec.grandparkauto.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.jaltatec.grandparkauto.R;

public class SplashView extends VideoView {
	/**
	 * Clip size in pixels parsed from resources; while either is zero, onMeasure does no aspect
	 * fitting.
	 */
	private int defVideoW, defVideoH;
	
	private Context ctx;
	private videoSizeMode curVideoSizeMode;
	public enum videoSizeMode {
		SIZE_ORIGINAL,
		SIZE_FULLSCREEN
	}
	
	public SplashView(Context context) {
		super(context);
		ctx = context;
	}
	
	public SplashView(Context context,AttributeSet attrs){
		super(context,attrs);
		ctx = context;
	}
	
	public SplashView(Context context,AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
		ctx = context;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getDefaultSize(defVideoW, widthMeasureSpec);
	    int height = getDefaultSize(defVideoH, heightMeasureSpec);
	    
	    switch (curVideoSizeMode) {
	    	case SIZE_ORIGINAL: 
	    		// keep the video aspect ratio inside the available space
	    		if (defVideoW > 0 && defVideoH > 0) {
	    			// Ratios are compared by cross-multiplying instead of dividing. For example, a
	    			// 16x9 clip in 1000x1000 space gives 16000 > 9000, so the height becomes
	    			// 1000*9/16 = 562.
	    			if ( defVideoW * height  > width * defVideoH ) 
	    				height = width * defVideoH / defVideoW;
	    			else if ( defVideoW * height  < width * defVideoH ) 
	    				width = height * defVideoW / defVideoH;
	    		} 
	    		break;
	        default:
	        	break;
	    }
	    setMeasuredDimension(width, height);
	}
	
	public void changeSplashVideoSize() {
		defVideoW = Integer.parseInt(ctx.getString(R.string.splashVideoW));
		defVideoH = Integer.parseInt(ctx.getString(R.string.splashVideoH));
		curVideoSizeMode = videoSizeMode.SIZE_ORIGINAL;
   		getHolder().setFixedSize(defVideoW, defVideoH);
   		requestLayout();
        invalidate();
	}
	
	public enum DisplayMode {
	    ORIGINAL,
	    FULL_SCREEN
    }

}
