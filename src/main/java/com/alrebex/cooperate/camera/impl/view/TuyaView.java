/*
 * Implements a drawing board that lets the user draw freehand strokes over a loaded picture, with
 * undo and redo, pen and eraser modes, optional two-finger zoom, and time and weather watermarks,
 * then writes the result as a JPEG. setmBitmap stores the source image and fitBitmap sizes
 * imageRect and the view's layout to fit the display. onDraw rebuilds cacheBitmap from the source
 * on every frame, replays the strokes list, then draws the in-progress path and the watermark.
 * Touch events build one Path per gesture, and finishPath appends it to strokes, which undo and
 * redo move to and from undoneStrokes. A source bitmap must be set before anything draws or saves,
 * because the cache and the crop both depend on imageRect.
 */
package com.alrebex.cooperate.camera.impl.view;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.util.log.Logger;
import com.alrebex.sdk.camera.executor.TaskExecutor;
import com.alrebex.sdk.camera.model.WeatherInfo;
import com.alrebex.sdk.camera.utils.BitmapUtils;
import com.alrebex.sdk.camera.utils.ScreenUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 
 * TuYa Android View 图片编辑画板
 * 
 */

public class TuyaView extends View
{
	/**
	 * setMode maps its argument 0 to this mode and 1 to MODE_ERASER.
	 */
	private final static int MODE_PEN = 1;
	private final static int MODE_ERASER = 2;
	/**
	 * Minimum movement in pixels on either axis before extendPath adds a curve segment.
	 */
	private final static float TOUCH_TOLERANCE = 4;
	private final Context context;// 上下文
	/**
	 * Palette indexed by setPenColor; eight entries, so valid positions are 0 to 7.
	 */
	private final int[] penColors;
	/**
	 * Finished strokes, replayed in list order on every onDraw; undo removes the last one.
	 */
	private final List<StrokeRecord> strokes;// 笔迹集合
	/**
	 * Used as a stack: redo takes back the last entry.
	 */
	private final List<StrokeRecord> undoneStrokes;// 撤销笔迹集合
	/**
	 * Captured once at construction, so the watermark shows when the view was created, not when it
	 * was saved.
	 */
	private final String timeText;// 水印时间
	/**
	 * Set when a second finger lands; used as the scale pivot by handleZoom.
	 */
	private PointF pinchCenter;
	private WeatherInfo weatherInfo;
	/**
	 * Set by fitBitmap with its origin at 0,0; it sets the size of the cache and the crop used
	 * when saving.
	 */
	private RectF imageRect;
	private Bitmap sourceBitmap;// 背景图片(原图)
	private Bitmap cacheBitmap;// 画笔和原图的合并缓存区
	private Canvas cacheCanvas;// 在上面绘制笔迹
	private Path currentPath;// 笔迹路径
	private Paint pathPaint;// 笔迹画笔
	private Paint textPaint;// 时间画笔
	private Paint weatherPaint;// 天气画笔
	private Paint bitmapPaint;// 图片画笔
	private StrokeRecord currentStroke;// 当前笔迹
	/**
	 * Overwritten by onMeasure and fitBitmap; the time watermark is positioned from these two
	 * values.
	 */
	private float viewWidth;// 界面宽度
	private float viewHeight;// 界面高度
	private float lastX;// 最后一次x坐标
	private float lastY;// 最后一次y坐标
	private int penColor = 0xffff0000;
	private int strokeWidth = 5;// 画笔宽度
	private int mode = MODE_PEN;// 画笔模式
	private boolean needTuYaTime = true;//是否需要拖鸦时间
	/**
	 * Set on ACTION_DOWN so that the first move creates a fresh path; cleared when a second finger
	 * lands.
	 */
	private boolean newStroke = false;
	private boolean needZoomView = false;//是否需要缩放View
	/**
	 * 0 is idle, 1 is one-finger drawing, 2 is two-finger zooming.
	 */
	private int touchMode = 0;
	/**
	 * Finger distance at the previous zoom step, compared with the new distance to choose the zoom
	 * direction.
	 */
	private float lastSpan = 1f;
	/**
	 * Kept between 1 and 5, and changed by 0.05 per qualifying move event.
	 */
	private float zoomScale = 1.0f;

	//保存笔迹与画笔
	private static class StrokeRecord
	{
		/**
		 * Geometry of one stroke, in view coordinates.
		 */
		public Path path;
		/**
		 * The paint the stroke is replayed with; for normal strokes this is a snapshot taken at
		 * stroke start.
		 */
		public Paint paint;
	}
	
	/**
	 * Used when the view is built in code with an explicit size, instead of reading the display
	 * size.
	 */
	public TuyaView(Context context, int width, int height)
	{
		super(context);
		this.context = context;
		viewWidth = width;
		viewHeight = height;
		penColors = new int[]{0xffff0000, 0xff99cc00, 0xff0000ff, 0xff00ff00, 0xFF000000, 0xFF888888, 0xFFFFFF00, 0xFF00FFFF};
		initPaints(); // 初始化画笔
		strokes = new ArrayList<StrokeRecord>();
		undoneStrokes = new ArrayList<StrokeRecord>();
		timeText = getCurrentTime("yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * Layout-inflation constructor; it starts from the display size, which onMeasure and fitBitmap
	 * later replace.
	 */
	public TuyaView(Context context, AttributeSet attributeset)
	{
		super(context, attributeset);
		this.context = context; // 上下文
		// 设置整个页面的宽度高度
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Display.getWidth/getHeight give the whole display size, not the size of the view.
		viewWidth = windowManager.getDefaultDisplay().getWidth();
		viewHeight = windowManager.getDefaultDisplay().getHeight();
		penColors = new int[]{0xffff0000, 0xff99cc00, 0xff0000ff, 0xff00ff00, 0xff000000, 0xff888888, 0xffffff00, 0xff00ffff};
		initPaints(); // 初始化画笔
		strokes = new ArrayList<StrokeRecord>();
		undoneStrokes = new ArrayList<StrokeRecord>();
		timeText = getCurrentTime("yyyy-MM-dd HH:mm:ss");
	}

	public void setmWeatherInfo(WeatherInfo weatherInfo) {
		this.weatherInfo = weatherInfo;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		// The measured sizes become the anchor for the time watermark until fitBitmap recomputes
		// them.
		this.viewWidth = widthSpecSize;
		this.viewHeight = heightSpecSize;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	//刷新缓存内容 - 绘制背景图片
	public void refreshCache()
	{
		// Each call replaces cacheBitmap and cacheCanvas with new objects, so anything drawn on
		// the old cache is lost until the strokes are replayed.
		if (sourceBitmap != null) drawBitmapToCache(sourceBitmap);
	}

	//初始化画笔
	private void initPaints()
	{
		//笔迹画笔
		pathPaint = new Paint();
		pathPaint.setStyle(Paint.Style.STROKE);//样式 - 线条即将被“空心”绘制
		pathPaint.setStrokeJoin(Paint.Join.ROUND);//笔刷图样(设置绘制路径的效果)
		pathPaint.setStrokeCap(Paint.Cap.ROUND);//画笔笔刷类型(影响画笔起始点和结束点的显示方式)
		pathPaint.setAntiAlias(true);//抗锯齿
		pathPaint.setDither(true);//防抖动
		// mode is read here, so callers must update mode before calling this. Eraser mode uses a
		// fully transparent color with DST_IN, which multiplies the destination by the source
		// alpha of 0 and so clears the cache pixels under the stroke.
		if (mode == MODE_PEN){
			pathPaint.setColor(penColor);
			pathPaint.setStrokeWidth(strokeWidth);
		}else{
			pathPaint.setAlpha(0);
			pathPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			pathPaint.setColor(0x00000000);
			pathPaint.setStrokeWidth(50);
		}
		//时间画笔
		textPaint = new Paint();
		textPaint.setStrokeWidth(3);
		// Right alignment makes the x given to drawText the right edge of the time text.
		textPaint.setTextAlign(Paint.Align.RIGHT);
		textPaint.setColor(0xff00ff00);
		textPaint.setTextSize(40);
		//天气画笔
		weatherPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		weatherPaint.setTextSize(45);
		weatherPaint.setTypeface(Typeface.DEFAULT_BOLD);
		//图片画笔
		bitmapPaint = new Paint(Paint.DITHER_FLAG);
	}

	//加载View - 绘制笔迹
	@Override
	public void onDraw(Canvas canvas)
	{
		// The cache is rebuilt from the source image on every frame and every stroke is replayed
		// in order, so eraser strokes re-erase each time. Until a source bitmap is loaded (its
		// file may be missing) nothing is drawn.
		refreshCache();//刷新缓存内容 - 背景图片
		if (cacheBitmap == null) return;
		// 绘制笔迹
		for(StrokeRecord strokeRecord : strokes){
			// A null cacheCanvas can only mean no source bitmap has been loaded.
			if(strokeRecord != null && cacheCanvas != null){
				cacheCanvas.drawPath(strokeRecord.path,strokeRecord.paint);
			}
		}
		// The cache has the size of imageRect, which starts at 0,0, so it lines up with the view's
		// top-left corner.
		canvas.drawBitmap(cacheBitmap, 0, 0, bitmapPaint);
		// 绘制路径
		if(currentPath != null) canvas.drawPath(currentPath, pathPaint);
		// 绘制水印(图片上显示时间)
		if (needTuYaTime) {
			// The watermark goes onto the screen canvas only, not into the cache; saved images get
			// theirs from cropBitmap.
			drawWatermark(canvas, cacheBitmap);
		}
	}

	public void setNeedTuYaTime(boolean needTuYaTime) {
		this.needTuYaTime = needTuYaTime;
	}
	public boolean getNeedZoomView() {
		return needZoomView;
	}

	public void setNeedZoomView(boolean needZoomView) {
		this.needZoomView = needZoomView;
	}

	//撤销 - 将撤销的笔迹对象，添加到集合中
	public void undo()
	{
		// Does nothing when there are no strokes. The removed stroke stays available to redo.
		if (strokes != null && strokes.size() > 0){
			StrokeRecord sp = strokes.get(strokes.size() - 1);
			undoneStrokes.add(sp);
			strokes.remove(strokes.size() - 1);
			redrawAll();//重绘界面
		}
	}

	//清除画布
	public void clear()
	{
		// Cleared strokes are not moved to undoneStrokes, so redo cannot bring them back. Does
		// nothing when the list is already empty.
		if (strokes != null && strokes.size() > 0){
			strokes.clear();
			redrawAll();//重绘界面
		}
	}

	//重绘
	private void redrawAll()
	{
		// Depends on a loaded source bitmap, since cacheCanvas exists only after drawBitmapToCache
		// has run.
		refreshCache();
		for (StrokeRecord strokeRecord : strokes)
			cacheCanvas.drawPath(strokeRecord.path, strokeRecord.paint);
		invalidate();
	}

	//恢复 - 将撤销的笔迹恢复回来
	public void redo()
	{
		if (undoneStrokes.size() > 0){
			StrokeRecord strokeRecord = undoneStrokes.get(undoneStrokes.size()-1);
			strokes.add(strokeRecord);
			// Drawn at once onto the current cache; the next onDraw rebuilds the cache and replays
			// it anyway.
			cacheCanvas.drawPath(strokeRecord.path, strokeRecord.paint);
			undoneStrokes.remove(undoneStrokes.size() - 1);
			invalidate();
		}
	}

	//触摸事件(画笔事件监听)
	@Override
	public boolean onTouchEvent(MotionEvent motionevent)
	{
		// Coordinates of the first pointer only; drawing ignores any other fingers.
		float x = motionevent.getX();
		float y = motionevent.getY();
		// Masking removes the pointer index, so secondary-finger down and up events match their
		// cases.
		switch (motionevent.getAction() & MotionEvent.ACTION_MASK){
			case MotionEvent.ACTION_DOWN:
				touchMode = 1;
				newStroke = true;
				break;
			case MotionEvent.ACTION_MOVE:
				if (touchMode == 1) { // 滑动状态，绘制笔迹
					// The path starts on the first move, not on down, so a tap with no movement
					// leaves currentPath null and finishPath adds no stroke.
					if (newStroke){
						currentPath = new Path();
						currentStroke = new StrokeRecord();
						// The record keeps a copy of the current paint, so later pen changes
						// leave earlier strokes as they were drawn.
						currentStroke.paint = new Paint(pathPaint);
						currentStroke.path = currentPath;
						startPath(x, y);
						newStroke = false;
					}
					// Right after startPath, dx and dy are 0, so this call adds no segment and
					// only triggers a redraw.
					extendPath(x, y);
				} else if (touchMode == 2 && needZoomView) {// 图片缩放
					handleZoom(motionevent);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (touchMode == 1) { // 滑动状态，完成笔迹
					finishPath();
				}
				touchMode = 0;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// With zoom off, a second finger is ignored and touchMode stays 1, so the first
				// finger keeps drawing.
				if (!needZoomView) break;
				newStroke = false;
				// 如果是画笔，当前笔迹处理
				if (touchMode == 1){
					currentPath = new Path();
					currentStroke = new StrokeRecord();
					currentStroke.paint = pathPaint;
					currentStroke.path = currentPath;
					invalidate();
				}
				// 两个手指滑动距离
				lastSpan = getSpacing(motionevent);
				// 两个手指滑动的中点
				pinchCenter = getMidPoint(motionevent);
				touchMode = 2;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				if (!needZoomView) {
					break;
				}
				// After one finger lifts, touchMode is 0, so the remaining finger neither draws
				// nor zooms until a new ACTION_DOWN.
				touchMode = 0;
				break;
		}
		return true;
	}

	//开始画笔
	private void startPath(float x, float y)
	{
		if (currentPath == null) return;
		currentPath.moveTo(x, y);
		lastX = x;
		lastY = y;
		invalidate();
	}

	//滑动画笔 - 控制笔迹刷新一定间距
	private void extendPath(float x, float y)
	{
		if (currentPath == null) return;
		float dx = Math.abs(x - lastX);
		float dy = Math.abs(lastY - y);
		// Example: last point (100,100) and new point (102,106) give dy = 6, which is at least 4,
		// so a quadratic curve is added with control (100,100) and end at the midpoint (101,103).
		// Smaller moves are skipped, and lastX/lastY stay where they were.
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE){
			currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
			lastX = x;
			lastY = y;
		}
		invalidate();
	}


	//完成画笔
	private void finishPath()
	{
		if (currentPath == null || cacheCanvas == null) return;
		// Closes the path at the last accepted point, which may trail the finger by up to the
		// tolerance.
		currentPath.lineTo(lastX, lastY);
		cacheCanvas.drawPath(currentPath, pathPaint);
		// Stores the record whose paint was copied at stroke start, so later replays keep the
		// stroke's original pen.
		strokes.add(currentStroke);
		currentPath = null;
		invalidate();
	}

	//保存文件回调接口
	public interface SaveCallback {
		void onSuccess();// 保存成功
		void onFailure();//保存失败
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void handleZoom(MotionEvent event)
	{
		// Spans of 20 px or less are ignored and do not update lastSpan.
		float newSpan = getSpacing(event);
		if (newSpan > 20){
			// The step is a fixed 0.05 per move, whatever the size of the change; for example, ten
			// spreading moves from 1.0 reach 1.5.
			if (newSpan > lastSpan)
				zoomScale += 0.05f;
			else if (newSpan < lastSpan)
				zoomScale -= 0.05f;
			if (zoomScale <= 1.0f) zoomScale = 1.0f;
			else if (zoomScale >= 5.0f) zoomScale = 5.0f;
			if (zoomScale >= 1.0f && zoomScale <= 5.0f){
				// Scales the whole View through its scale properties around the pinch midpoint,
				// rather than changing the bitmap.
				setPivotX(pinchCenter.x);
				setPivotY(pinchCenter.y);
				setScaleX(zoomScale);
				setScaleY(zoomScale);
			}
			lastSpan = newSpan;
		}
	}

	/**
	 * Euclidean distance between pointers 0 and 1; callers reach it only when a second pointer is
	 * down.
	 */
	private static float getSpacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float)Math.sqrt(x * x + y * y);
	}

	private static PointF getMidPoint(MotionEvent event) {
		float x = event.getX(1) + event.getX(0);
		float y = event.getY(1) + event.getY(0);
		return new PointF(x / 2, y / 2);
	}

	/**
	 * With an empty path or no cache, the call fails at once on the caller's thread; the callback
	 * must not be null.
	 */
	public void saveToFileAsync(final String filepath, final SaveCallback callback) {
		// An empty path, or no picture loaded, fails synchronously on the caller's thread. The
		// callback must not be null.
		if (TextUtils.isEmpty(filepath) || cacheBitmap == null) {
			Log.e("TAG", "图片保存失败，filepath 为空或没有图片");
			callback.onFailure();
			return;
		}
		// The cropped, watermarked copy replaces cacheBitmap; the next onDraw rebuilds the cache
		// from the source.
		cacheBitmap = cropBitmap(cacheBitmap, imageRect);
		saveBitmapAsync(cacheBitmap, filepath, 100, callback);
	}

	/**
	 * 保存图片到文件
	 *
	 * @param pathfile
	 *            拖鸦图片路径
	 */
	public void saveToFile(String pathfile)
	{
		// Runs on the caller's thread and reports nothing back; failures are only printed.
		File file = new File(pathfile);
		File dir = file.getParentFile();
		if (!dir.exists()) dir.mkdirs();
		FileOutputStream fos = null;
		try{
			fos = new FileOutputStream(file);
		} catch (Exception e){
			e.printStackTrace();
			return;
		}
		// The background resource is scaled to viewWidth by viewHeight, then the source and the
		// cache are layered on top at 0,0 and written with JPEG quality 50.
		Bitmap bottomBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_bg_rectangle);
		// RGB_565 has no alpha, so the merged results are opaque.
		Bitmap bottomBitmap1 = bottomBitmap.copy(Bitmap.Config.RGB_565, false);
		Bitmap tempBitmap = Bitmap.createScaledBitmap(bottomBitmap1, (int) viewWidth, (int) viewHeight, false);
		Bitmap bitmap =  tempBitmap;
		// 如果设置拖鸦背景图片，合并到bitmap中
		if (sourceBitmap != null){
			// The source is drawn at its own pixel size, not fitted into imageRect.
			bitmap = mergeBitmaps(tempBitmap, sourceBitmap);
		}
		// 笔迹合并到bitmap中
		Bitmap tuyaBitmap = mergeBitmaps(bitmap, cacheBitmap);
		try{
			tuyaBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
			fos.flush();
		} catch (IOException e){
			e.printStackTrace();
		} finally {
			try { fos.close(); } catch (IOException e) { e.printStackTrace(); }
		}
		Logger.log("TAG","图片已保存");
	}

	/**
	 * The result has the size of the destination and is drawn at the top-left; any part of source
	 * beyond it is clipped. A null destination returns null.
	 */
	private Bitmap mergeBitmaps(Bitmap destination, Bitmap source)
	{
		if (destination == null) return null;
		Bitmap result = Bitmap.createBitmap(destination.getWidth(), destination.getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(destination, 0, 0, null);
		canvas.drawBitmap(source, 0, 0, null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return result;
	}

	/**
	 * View.post runs the callback on the UI thread, whichever thread finished the write.
	 */
	private void notifyCallback(final boolean success, final SaveCallback callback) {
		post(new Runnable() {
			@Override
			public void run() {
				if (success) {
					callback.onSuccess();
				} else {
					callback.onFailure();
				}
			}
		});
	}

	/**
	 * Any exception during directory creation, opening, compressing or closing is reported through
	 * onFailure.
	 */
	private void saveBitmapAsync(final Bitmap bitmap, final String path, final int quality, final SaveCallback callback) {
		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					File file = new File(path);
					File dir = file.getParentFile();
					if (!dir.exists()) {
						dir.mkdirs();
					}
					FileOutputStream fos = new FileOutputStream(file);
					try {
						bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
						fos.flush();
					} finally {
						fos.close();
					}
					// Success is reported only after the stream has been flushed and closed.
					notifyCallback(true, callback);
				} catch (Exception e) {
					e.printStackTrace();
					notifyCallback(false, callback);
				}
			}
		});
	}

	private Bitmap cropBitmap(Bitmap sourceBitmap, RectF imageRect) {
		if(imageRect!=null) {
			// The crop starts at imageRect's top-left corner, truncated to int, and keeps
			// imageRect's width and height.
			Bitmap bitmap = Bitmap.createBitmap(sourceBitmap, (int) imageRect.left, (int) imageRect.top, (int) imageRect.width(), (int) imageRect.height());
			Canvas canvas = new Canvas(bitmap);
			canvas.drawBitmap(bitmap, 0, 0, null);
			if (needTuYaTime) {
				// The weather block is aligned to the width of the uncropped bitmap.
				drawWatermark(canvas, sourceBitmap);
			}
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
			return bitmap;
		}
		else{
			// With no imageRect, the watermark is drawn into the given bitmap itself, and that
			// same object is returned.
			Canvas canvas = new Canvas(sourceBitmap);
			canvas.drawBitmap(sourceBitmap, 0, 0, null);
			if (needTuYaTime) {
				drawWatermark(canvas, sourceBitmap);
			}
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
			return sourceBitmap;
		}

	}


	/**
	 * 获取当前时间
	 * 格式("yyyy-MM-dd HH:mm:ss")
	 *
	 * @param formatstr
	 *            时间格式
	 * @return
	 */
	public String getCurrentTime(String formatstr)
	{
		SimpleDateFormat format = new SimpleDateFormat(formatstr, Locale.CHINA);
		Date date = new Date(System.currentTimeMillis());
		return format.format(date);
	}

	public void setMode(int mode)
	{
		// Values other than 0 and 1 are ignored.
		if (mode == 0){
			this.mode = MODE_PEN;
			initPaints();
		}
		if (mode == 1){
			this.mode = MODE_ERASER;
			initPaints();
		}
	}

	public void setStrokeWidth(int dp)
	{
		// The value goes to Paint.setStrokeWidth unchanged, so it is used as pixels. initPaints
		// rebuilds every paint.
		this.strokeWidth = dp;
		initPaints();
	}

	public void setPenColor(int colorposition)
	{
		// Index must be 0 to 7. In eraser mode the color is stored but the eraser settings stay on
		// pathPaint.
		this.penColor = penColors[colorposition];
		if (mode == MODE_PEN) {
			pathPaint.setStrokeWidth(strokeWidth);
			pathPaint.setColor(penColor);
		} else {
			pathPaint.setAlpha(0);
			pathPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			pathPaint.setColor(0x00000000);
			pathPaint.setStrokeWidth(50);
		}
	}

	//加载背景图片 - 从Uri加载
	public void setmBitmap(Uri mURIPath)
	{
		Log.e("图片路径", String.valueOf(mURIPath));
		ContentResolver resolver = context.getContentResolver();
		try{
			// If the Uri cannot be opened, sourceBitmap and imageRect keep their previous values.
			InputStream is = resolver.openInputStream(mURIPath);
			try {
				this.sourceBitmap = BitmapFactory.decodeStream(is);
			} finally {
				try { is.close(); } catch (IOException e) { e.printStackTrace(); }
			}
			fitBitmap(sourceBitmap);
		} catch (FileNotFoundException e){
			e.printStackTrace();
		}
		invalidate();
	}

	//加载背景图片 - 从方法参数加载
	public void setmBitmap(Bitmap bitmap)
	{
		this.sourceBitmap = bitmap;
		fitBitmap(bitmap);
		invalidate();
	}

	//绘制拖鸦之前的图片到缓存区(有可能图片大小需要进行适应屏幕处理)
	private void drawBitmapToCache(Bitmap bitmap)
	{
		// Reads imageRect, so fitBitmap must have run first.
		cacheBitmap = Bitmap.createBitmap((int)imageRect.width(), (int)imageRect.height(), Bitmap.Config.ARGB_8888);
		cacheBitmap.eraseColor(Color.argb(0, 0, 0, 0));
		cacheCanvas = new Canvas(cacheBitmap);
		cacheCanvas.drawColor(0x00000000);
		// The source is scaled into imageRect, which fills the whole cache.
		if(imageRect!=null)
			cacheCanvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);
		else
			cacheCanvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
	}

	public void fitBitmap(Bitmap sourceBitmap){
		int bitmapWidth = sourceBitmap.getWidth();
		int bitmapHeight = sourceBitmap.getHeight();
		float bitmapRatio = (float)bitmapWidth/(float)bitmapHeight;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		viewWidth = windowManager.getDefaultDisplay().getWidth();
		viewHeight = windowManager.getDefaultDisplay().getHeight();
		// 80 dp is reserved along the longer screen axis.
		if(viewWidth>viewHeight){ //横屏状态
			viewWidth = viewWidth - ScreenUtils.dip2px(context, 80f);}
		else//竖屏状态
			viewHeight = viewHeight - ScreenUtils.dip2px(context, 80f);
		// Example: a 1920x1080 landscape display with 80 dp = 240 px gives a 1680-wide area; a
		// 4000x3000 image then gives possibleHeight 1260, which is more than 1080, so the rect is
		// 1440x1080.
		float possibleHeight = viewWidth/bitmapRatio;
		if(possibleHeight < viewHeight){
			imageRect = new RectF(0, 0, viewWidth, possibleHeight);
		}else if(possibleHeight > viewHeight){
			float possibleWidth = viewHeight * bitmapRatio;
			imageRect = new RectF(0, 0, possibleWidth, viewHeight);
		}else{
			imageRect = new RectF(0, 0, viewWidth, possibleHeight);
		}
		// The view must already have layout params; the view is resized to the fitted image.
		ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
		layoutParams.width = (int) imageRect.width();
		layoutParams.height = (int) imageRect.height();
		this.setLayoutParams(layoutParams);
	}

	// --------------------------------------------------------------
	// 绘制时间水印(右下方)与天气水印(右上方)
	// --------------------------------------------------------------
	private void drawWatermark(Canvas canvas, Bitmap bitmap)
	{
		// 时间
		canvas.drawText(timeText, viewWidth - 30, viewHeight - 30, textPaint);

		// The time is anchored 30 px in from viewWidth and viewHeight; the weather block, drawn
		// only when info is set, is aligned to the bitmap's right edge.
		if (weatherInfo != null) {
			weatherPaint.setColor(Color.WHITE);
			String weatherStr = weatherInfo.getCity() + "  " + weatherInfo.getWeather() + " " + weatherInfo.getTemp1() + "°C";
			Paint.FontMetricsInt fm = weatherPaint.getFontMetricsInt();
			// Line height from the font's top to its descent plus 3; for example, top -42 and
			// descent 11 give 56.
			int height = (int) Math.ceil(fm.descent - fm.top) + 3;

			// Icon is looked up in assets by the image name; it is skipped when the lookup returns
			// null.
			Bitmap rBitmap = BitmapUtils.getBitmapFromAssets(getContext(), "weather/" + weatherInfo.getImg1() + ".png");
			if (rBitmap != null) {
				// SRC_IN with white tints every opaque pixel of the icon white.
				ColorFilter colorFilter = new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
				weatherPaint.setColorFilter(colorFilter);
				// A square of side height, ending 90 px left of where the text width would end and
				// 8 px from the top.
				RectF iconRect = new RectF(bitmap.getWidth() - height - weatherPaint.measureText(weatherStr) - 90, 8, bitmap.getWidth() - weatherPaint.measureText(weatherStr) - 90, height + 8);
				canvas.drawBitmap(rBitmap, null, iconRect, weatherPaint);
			}

			Rect bounds = new Rect(bitmap.getWidth() - (int) weatherPaint.measureText(weatherStr) - height, 10, bitmap.getWidth(), height + 10);
			// Centers the text vertically in bounds; for example, top 10, bottom 66, fm.top -42
			// and fm.bottom 12 give (76 - 12 + 42) / 2 = 53.
			int baseline = (bounds.bottom + bounds.top - fm.bottom - fm.top) / 2;
			weatherPaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(weatherStr, bounds.centerX(), baseline, weatherPaint);
		}
	}
}
