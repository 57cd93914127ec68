/*
 * Draws the title screen: a background and two buttons laid out on a 640x960 design grid and
 * stretched to the view's current size. Bitmaps are decoded once at construction. Each redraw
 * picks the normal or pressed image for each button from Up1 and Up2, which the owning activity
 * flips before calling invalidate.
 */
package me.android.MyOwnCrocodileBitFinger;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class indexView extends View{
	
	Bitmap indexbg;
	
	/**
	 * Only slots 1 and 2 are filled, for start game and rules.
	 */
	Bitmap []menuButton = new Bitmap[3];
	Bitmap []menuButtonDown = new Bitmap[3];
	Paint mypaint;
	float x,y;
	boolean Up1=true;
	boolean Up2=true;
	public indexView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initbitmap();
	}
	public void initbitmap(){
		mypaint=new Paint();
		mypaint.setAntiAlias(true);
		
		indexbg = BitmapFactory.decodeResource(this.getResources(), R.drawable.indexbg);
		menuButton[1]=BitmapFactory.decodeResource(this.getResources(), R.drawable.startgame);
		menuButton[2]=BitmapFactory.decodeResource(this.getResources(), R.drawable.gamerule);
		
		menuButtonDown[1]=BitmapFactory.decodeResource(this.getResources(), R.drawable.startgamedown);
		menuButtonDown[2]=BitmapFactory.decodeResource(this.getResources(), R.drawable.gameruledown);
	}
	protected void onDraw(Canvas canvas){
		// Recomputed on each draw so a resized view stays filled; a null source rectangle
		// stretches the whole bitmap into each destination.
		x=this.getWidth()/640f;
		y=this.getHeight()/960f;
		canvas.drawBitmap(indexbg, null, new RectF(0,0,640*x,960*y), mypaint);
		if(Up1){
			canvas.drawBitmap(menuButton[1], null, new RectF(x*320,448*y,515*x,505*y), mypaint);
		}
		else{
			canvas.drawBitmap(menuButtonDown[1], null, new RectF(x*320,448*y,515*x,505*y), mypaint);
		}
		if(Up2){
			canvas.drawBitmap(menuButton[2], null, new RectF(366*x,553*y,561*x,610*y), mypaint);
		}
		else{
			canvas.drawBitmap(menuButtonDown[2], null, new RectF(366*x,553*y,561*x,610*y), mypaint);
		}
		
		super.onDraw(canvas);
	}
	

}
