/*
 * Freehand annotation canvas. Touch input builds smoothed paths that are drawn live on screen and
 * committed to a cached layer when the finger lifts. The cache layer holds an optional background
 * image stretched to the view, every committed stroke, and the text from DateUtils.getDateText;
 * onDraw blits it, then the in-progress path. Each committed Stroke keeps the Paint that was
 * current at touch-down. Undo can therefore reset the layer with initCanvas and replay the
 * remaining strokes, while redo paints a single stroke back on top. Saving writes either the cache
 * layer alone as PNG, or a merge of a resource image, the background and the cache layer as JPEG.
 */
package com.alrebex.cooperate.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.util.date.DateUtils;
import com.alrebex.cooperate.util.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * [批注-涂鸦组件]
 */

public class TuyaView extends View {

    // 上下文
    private final Context context;
    // 当前笔画路径
    private Path currentPath;
    // 画笔颜色
    private int paintColor = 0xffff0000;
    // 画笔宽度
    private int strokeWidth = 5;
    // 画笔
    private Paint strokePaint;
    // 绘制图片画笔
    private Paint bitmapPaint;
    //水印字体画笔
    private Paint textPaint;
    // 笔画记录
    private static List<Stroke> strokes;
    // 已撤消笔画记录
    private static List<Stroke> redoStrokes;

    //当前笔画
    private Stroke currentStroke;
    //绘制模式：1 画笔，2 橡皮擦
    private int mode = 1;
    //背景图片
    private Bitmap baseBitmap;
    //笔画绘制图层
    private Bitmap cacheBitmap;
    //笔画层画布
    private Canvas cacheCanvas;
    /**
     * Last accepted touch point; touchMove uses it as the quadratic control point and touchUp ends
     * the path there.
     */
    private float lastX;
    private float lastY;
    /**
     * Size used for the cache bitmap, the background rectangle, the date text position and the
     * merged image in saveToFile.
     */
    private int viewWidth;
    private int viewHeight;
    private String dateText;
    /**
     * Minimum movement in pixels along either axis before touchMove adds a segment, so smaller
     * jitter is ignored.
     */
    private static final float TOUCH_TOLERANCE = 4;
    /**
     * 预置颜色
     */
    private final int[] presetColors;

    /** 绘画路径的实体类 */
    private static class Stroke {
        // 路径
        public Path path;
        // 画笔
        public Paint paint;
    }

    /**
     * initCanvas must run after width and height are set because it allocates the cache bitmap at
     * that size. The stroke lists are static, so every instance shares them and each new instance
     * replaces them with empty ones.
     */
    public TuyaView(Context context, int width, int height) {
        super(context);
        this.context = context;
        this.viewWidth = width;
        this.viewHeight = height;
        // Eight ARGB colors; setColor picks one by index 0 to 7.
        presetColors = new int[]{0xffff0000, 0xff99cc00, 0xff0000ff, 0xff00ff00, 0xff000000, 0xff888888, 0xffffff00, 0xff00ffff};
        initCanvas();
        strokes = new ArrayList<Stroke>();
        redoStrokes = new ArrayList<Stroke>();
    }

    /**
     * Starts from the full display size because the layout size is not known while inflating.
     */
    public TuyaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        WindowManager wm=(WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        viewWidth = wm.getDefaultDisplay().getWidth();
        viewHeight = wm.getDefaultDisplay().getHeight();
        presetColors = new int[]{0xffff0000, 0xff99cc00, 0xff0000ff, 0xff00ff00, 0xff000000, 0xff888888, 0xffffff00, 0xff00ffff};
        initCanvas();
        strokes = new ArrayList<Stroke>();
        redoStrokes = new ArrayList<Stroke>();

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only records the measured size; the cache bitmap keeps its old size until initCanvas
        // runs again, as it does on undo and clear.
        this.viewWidth=MeasureSpec.getSize(widthMeasureSpec);
        this.viewHeight=MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 重置画布
     */
    @SuppressWarnings("deprecation")
	public void initCanvas() {
        // DateUtils.getDateText is called again on every reset, including those from undo and
        // clear.
        dateText = DateUtils.getDateText();
        // Creates new Paint objects rather than changing the old ones, so strokes already recorded
        // keep their own settings.
        initPaint();

        bitmapPaint = new Paint(Paint.DITHER_FLAG);

        /**初始化画布**/
        cacheBitmap=Bitmap.createBitmap(viewWidth,viewHeight,Bitmap.Config.ARGB_4444);
        // Fully transparent, so pixels with no background or stroke show whatever is behind the
        // view.
        cacheBitmap.eraseColor(Color.argb(0,0,0,0));

        /**创建缓存画布**/
        cacheCanvas=new Canvas(cacheBitmap);
        cacheCanvas.drawColor(Color.TRANSPARENT);

        /**绘制背景**/
        if(null!=baseBitmap){
            // The background goes down first so strokes replayed by redraw land on top of it.
            drawBackground(baseBitmap);
        }
    }

    /**
     * 初始化笔触
     */
    private void initPaint() {
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        if(mode == 1){
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.setColor(paintColor);
        }else{
            // Eraser: DST_IN keeps the destination only where the source is opaque, so a fully
            // transparent source clears every pixel under the 50-pixel stroke, strokes and
            // background alike.
            strokePaint.setAlpha(0);
            strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            strokePaint.setColor(Color.TRANSPARENT);
            strokePaint.setStrokeWidth(50);
        }
        textPaint = new Paint();
        textPaint.setStrokeWidth(3);
        // Right-aligned, so the x given to drawText is where the text ends.
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setColor(Color.GREEN);
        textPaint.setTextSize(40f);

    }

    @Override
    public void onDraw(Canvas canvas) {
        // 将前面已经画过得显示出来
        canvas.drawBitmap(cacheBitmap, 0, 0, bitmapPaint);

        // The in-progress path is drawn only to the screen canvas; it reaches the cache layer in
        // touchUp.
        if (currentPath != null) {
            // 实时的显示
            canvas.drawPath(currentPath, strokePaint);
        }

        // Writes into the cache layer, not the screen canvas, so the text shows from the next
        // frame on and is part of saved images; its right edge sits 40 px from the right and its
        // baseline 60 px above the bottom.
        cacheCanvas.drawText(dateText, viewWidth - 40, viewHeight - 60, textPaint);

    }

    private void touchStart(float x, float y) {
        // 移动到xy位置，与lineTo 配合计算贝塞尔曲线路径
        currentPath.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    private void touchMove(float x, float y) {

        float dx = Math.abs(x - lastX);
        float dy = Math.abs(lastY - y);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // 二次曲线算法来绘制比较平滑的曲线,传入控制点和结束点 （lastX,lastY)为控制点
            currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
        }
    }

    private void touchUp() {
        // Because every quadTo stops at a midpoint, this straight segment finishes the path at the
        // last accepted point, (20,10) in the example above.
        currentPath.lineTo(lastX, lastY);
        // 将笔画绘制到缓存画布
        cacheCanvas.drawPath(currentPath, strokePaint);
        // The Stroke was filled in at ACTION_DOWN with the paint current then.
        strokes.add(currentStroke);
        currentPath = null;
    }

    /**
     * Moves the newest stroke onto the redo list and rebuilds the layer; does nothing when there
     * are no strokes.
     */
    public  void undo() {
        if (strokes != null && strokes.size() > 0) {
            // 保存被撤销的笔画信息
            Stroke cs = strokes.get(strokes.size() - 1);
            redoStrokes.add(cs);

            strokes.remove(strokes.size() - 1);

            redraw();
        }
    }
	/**
	 * Drops every stroke and rebuilds the layer with just the background; the redo list is left as
	 * is.
	 */
	public  void clear(){
		if(null!=strokes&&strokes.size()>0){
			strokes.clear();
			redraw();
		}
	}
    /**
     * A full rebuild is needed because erased pixels and pixels under removed strokes cannot be
     * recovered from the cache itself. initCanvas allocates a new layer and paints the background,
     * then the remaining strokes are replayed in order, each with its own paint.
     */
    private void redraw() {
        // 将画布重置一下
        initCanvas();

        for (Stroke stroke : strokes) {
            cacheCanvas.drawPath(stroke.path, stroke.paint);
        }
        invalidate();
    }

    /**
     * No rebuild is needed: drawing the restored stroke on top gives the same result as replaying
     * it last.
     */
    public void redo() {
        if (redoStrokes.size() > 0) {
            Stroke cs = redoStrokes.get(redoStrokes.size() - 1);
            strokes.add(cs);

            cacheCanvas.drawPath(cs.path, cs.paint);
            redoStrokes.remove(redoStrokes.size() - 1);

            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture gets a new Path and Stroke; later setter calls replace strokePaint
                // with a new object, so this Stroke keeps the paint it was given.
                currentPath = new Path();
                currentStroke = new Stroke();
                currentStroke.path = currentPath;
                currentStroke.paint = strokePaint;
                touchStart(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touchMove(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                touchUp();
                invalidate();
                break;
        }
        // Returning true for every event keeps this view receiving the MOVE and UP events of the
        // gesture.
        return true;
    }

    /**
     * 保存到图库并以时间命名
     */
    public void saveToGallery() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());
        // The name is a 14-digit timestamp followed by paint.png, placed under the relative path
        // sdcard/.
        String fileName = dateFormat.format(curDate) + "paint.png";
        File file = new File("sdcard/" + fileName);
        FileOutputStream fileOS = null;

        try {
            fileOS = new FileOutputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
            // If the file cannot be opened, the method returns without writing or scanning.
            return;
        }
        // Writes only the cache layer (background, strokes and text as drawn into it); PNG keeps
        // its transparent areas.
        cacheBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOS);
        try {
            fileOS.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 通知图片库更新
        // Asks the media scanner to scan the saved file so the gallery picks it up.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        Logger.log("TAG", "图片已保存");
    }

    /**
     * 保存图片到本地
     */
    public void saveToFile(String filePath) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());
        File file = new File(filePath);
        File parentFile = file.getParentFile();
        // Missing parent folders are created before the file is opened.
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        FileOutputStream fileOS = null;

        try {
            fileOS = new FileOutputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // A drawable is decoded, converted to RGB_565 and stretched to the view size to serve as
        // the opaque bottom layer.
        Bitmap iniBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_bg_rectangle).copy(Bitmap.Config.RGB_565, false);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(iniBitmap, viewWidth, viewHeight, false);

        Bitmap mergeBitmap = null;
        // A set background is laid over it at its own pixel size from the top-left corner, then
        // the cache layer goes on top; JPEG at quality 50 drops any transparency.
        if(null!=baseBitmap){
            mergeBitmap = mergeBitmaps(scaledBitmap,baseBitmap);
        }else{
            mergeBitmap = scaledBitmap;
        }

        Bitmap finalBitmap = mergeBitmaps(mergeBitmap,cacheBitmap);

        finalBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fileOS);
        try {
            fileOS.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Logger.log("TAG", "图片已保存");
    }

    /**
     * 将 drawBitmap 叠加到 baseBitmap 上，生成新图片
     */
    private Bitmap mergeBitmaps(Bitmap baseBitmap, Bitmap drawBitmap) {

        // Returns null without a base. The result is RGB_565 at the base's size, with drawBitmap
        // painted unscaled at (0,0) and clipped to that size.
        if (baseBitmap == null) {
            return null;
        }
        Canvas canvas = null;
        Paint paint = null;
        Bitmap bmp = null;
        float left = 0;
        float top = 0;
        bmp = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), Bitmap.Config.RGB_565);
        canvas = new Canvas(bmp);
        canvas.drawBitmap(baseBitmap, 0, 0, null);
        canvas.drawBitmap(drawBitmap, left, top, paint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bmp;
    }

    /**
     * 设置绘图模式，画笔或橡皮擦
     */
    public void setMode(int index) {
        // Index 0 selects the pen and 1 the eraser; any other value leaves the mode unchanged. The
        // new paint applies from the next stroke.
        if (index == 0) {
            mode = 1;
            initPaint();
        }
        if (index == 1) {
            mode = 2;
            initPaint();
        }
    }

    /**
     * 设置画笔宽度
     */
    public void setStrokeWidth(int width) {
        // Only the pen uses this width; the eraser stays at 50 in initPaint.
        strokeWidth = width;
        initPaint();
    }

    /**
     * 设置画笔颜色<br/>
     * 0-7
     */
    public void setColor(int index) {
        // An index outside 0 to 7 throws ArrayIndexOutOfBoundsException.
        paintColor = presetColors[index];
        initPaint();
    }


    /**
     * 加载本地图片 Bitmap
     */
    @SuppressWarnings("deprecation")
	public void setmBitmap(Uri uri) {
        Logger.log("图片路径", String.valueOf(uri));
        ContentResolver cr = context.getContentResolver();
        try {
            // If the Uri cannot be opened, the exception is printed and baseBitmap keeps its
            // previous value.
            InputStream in = cr.openInputStream(uri);
            try {
                baseBitmap = BitmapFactory.decodeStream(in);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The image is drawn straight onto the cache layer, over any strokes already there;
            // only a later redraw puts it beneath them.
            drawBackground(baseBitmap);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        invalidate();
    }

    public void setmBitmap(Bitmap bit) {
        baseBitmap = bit;
        drawBackground(baseBitmap);
        invalidate();
    }

    /**
     * 重绘背景图
     */
    private void drawBackground(Bitmap bitmap) {
        // A null source rectangle takes the whole bitmap and stretches it to the view size,
        // ignoring its aspect ratio.
        RectF rectf = new RectF(0, 0, this.viewWidth, this.viewHeight);
        cacheCanvas.drawBitmap(bitmap, null, rectf, bitmapPaint);
    }
}
