/*
 * Draws a scrolling pulse trace into bitmaps. Each frame shifts the previous trace right and adds
 * one segment at a fixed tip, and a beat plays a six-step spike taken from a table of y levels.
 * Callers pass each tick's beat flag to nextFrame and show the bitmap it returns.
 */
package com.evrinor.demo.camera.detector;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * 在内存中创建波形动画
 */
public final class WaveformRenderer {

	private float[] values = new float[] { 0, 0, 0, 0, 0, 0, 0 };
	private float offsetX = 5;
	private float spacing = 100;
	private float gain = 7;
	private float baseY = 50;
	private Bitmap dotBitmap ; //点的图片
	private int width;  //整个图形显示的长和宽
    private int height;
    private int dotRadius = 5;
    private Bitmap buffer ;      //波形图
    private Paint linePaint; // 画笔
    private Paint dotPaint;
    private float startX;
    private float endX;
    private int step; //波形随点移动的步长
    
    private ArrayList points = new ArrayList();
    
    private Boolean showBaseline = true;

	public WaveformRenderer(int width,int height,float offsetx,float spacing,float basey) {
		this.width = width;
		this.height = height;
		this.offsetX = offsetx;
		this.spacing = spacing;
		// Gain is fixed at 8 here, before updateGeometry builds the y table from it.
		this.gain = 8;
		this.baseY = basey;
		
		updateGeometry();
		
		linePaint = new Paint();
		linePaint.setColor(Color.parseColor("#FFFFCC"));
		linePaint.setStrokeWidth(3);
		linePaint.setTextSize(80);
		linePaint.setAntiAlias(true);

		dotPaint = new Paint();
		dotPaint.setColor(Color.WHITE);
		dotPaint.setStrokeWidth(6);
		dotPaint.setAntiAlias(true);
		
		buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);		
		
		//开始设置点的图片
		int radius = this.dotRadius;
        Bitmap targetBitmap = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_8888);  
        Canvas targetCanvas = new Canvas(targetBitmap);
        Paint paint = new Paint();
	
        paint.setAntiAlias(true);  
        String dotColor = "#FFFFff";  //波形末端点的颜色
        if(dotColor.length() >= 7){  
            paint.setColor(Color.parseColor(dotColor)); 
        }
        else{
        	paint.setColor(Color.parseColor("#ffffff"));
        }
        	paint.setStyle(Paint.Style.FILL);
        	paint.setStrokeWidth(3);  
        	targetCanvas.drawCircle(radius, radius, radius, paint);
        
        	dotBitmap = targetBitmap;
	}
	
	//!几何布局
	private void updateGeometry(){
		// startX sits one offsetX right of endX, exactly where the previous tip lands after the
		// shift, so each new segment joins the last one.
		startX = offsetX + spacing;
		endX = spacing;
		
		//!波形高度按照幅度进行计算
		values = new float[] { baseY, baseY, baseY - gain * 1, baseY + gain * 3, baseY - gain * 6, baseY + gain * 2, baseY };
	}
	
	public final Bitmap nextFrame(Boolean beat){
		 // Alpha alternates between 255 and 150 each frame, which makes the tip dot blink.
		 dotPaint.setAlpha(dotPaint.getAlpha() == 255 ? 150 : 255);  //设置脉动点的透明度
		 // A beat is only taken once the previous spike is done. Step then counts from 5 down to
		 // 0, one segment per frame.
		 if (beat  && step == 0) {
	            step = 5;
	        } else if (step > 0) {
	            step--;
	        }
		// With baseY 50 and gain 8 the table is 50,50,42,74,2,66,50. Step 5 draws 50 to 66, step 4
		// draws 66 to 2, and step 0 runs flat at 50. Smaller y is higher on the canvas.
		float prevY = values[step + 1];
		float nextY = values[step];
		Bitmap frame = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(frame);
		canvas.drawBitmap(buffer, offsetX, 0, null);  //偏移一个位置
		canvas.drawLine(this.startX, prevY, this.endX, nextY, linePaint); //画直线
        // The history is copied before the baseline and dot are drawn, so those appear only at the
        // current tip and never scroll.
        buffer = Bitmap.createBitmap(frame);
        if(this.showBaseline){
        	canvas.drawLine(0, nextY, this.endX, nextY, linePaint); 
        }
		canvas.drawBitmap(dotBitmap, this.endX - this.dotRadius, nextY - this.dotRadius, dotPaint);  //画点到位图（波的末端）
		return frame;
	}
	
	public final Boolean isIdle(){
		return step > 0 ? false : true;
	}
	
	public final void setShowBaseline(Boolean v){
		this.showBaseline = v;
		updateGeometry();
	}

}
