/*
 * A drawing view that lets the user draw freehand strokes over a photo, with undo, redo, clear and
 * an eraser mode. The photo and every finished stroke live in one offscreen bitmap layer sized to
 * the view. onDraw copies that layer to the screen and shows the stroke in progress on top. Undo
 * and clear rebuild the layer from the kept stroke list, while redo paints one stroke back. The
 * export methods stack a scaled background drawable, the photo and the layer into one JPEG, then
 * tell the system album about the file.
 */
package com.alrebex.cooperate.camera.impl.view;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alrebex.cooperate.R;
import com.alrebex.cooperate.camera.impl.PhotoSelector;
import com.alrebex.cooperate.util.ScreenUtils;
import com.alrebex.cooperate.util.date.DateUtils;
import com.alrebex.cooperate.util.log.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 涂鸦照片界面
 */
public class TuyaPhotoView extends View {

    /**
     * Minimum movement in pixels on either axis before a touch point is added: a move from (10,10)
     * to (12,13) is ignored because dx is 2 and dy is 3, while a move to (15,10) is added.
     */
    private static final float TOUCH_TOLERANCE = 4;

    private final Context context;

    /**
     * Drawable that export scales under the photo, so areas the layer leaves transparent show it.
     */
    private final int backgroundResId = R.drawable.icon_bg_rectangle;
    private float lastX;
    private float lastY;

    /**
     * Eight-entry palette set in initialize and read by setColorByIndex.
     */
    private int[] colors;
    // 控件宽高
    private int viewWidth;
    private int viewHeight;
    /**
     * Non-null only from ACTION_DOWN until ACTION_UP, so onDraw can show the stroke before it is
     * committed to the layer.
     */
    private Path currentPath;
    private Paint bitmapPaint; // 画布的画笔
    private Paint strokePaint; // 线条画笔
    private Paint textPaint; // 字体画笔
    private Bitmap sourceBitmap; // 原照片
    /**
     * Offscreen layer that holds the stretched photo and every committed stroke; it is always
     * sized to the current view.
     */
    private Bitmap canvasBitmap;
    private Canvas bitmapCanvas; // 画布

    // 笔迹列表
    private List<Stroke> strokes;
    /**
     * Redo stack: undo pushes to it and redo pops from it, but clear leaves it untouched.
     */
    private List<Stroke> undoneStrokes;
    private Stroke currentStroke;

    private int paintColor = 0xffff0000;// 画笔颜色
    private int strokeWidth = 5; // 画笔宽度
    /**
     * setMode maps its argument 0 to mode 1 and its argument 1 to mode 2.
     */
    private int paintMode = 1; // 画笔模式 1：普通 2：橡皮擦

    // 显示时间
    private String timeText;

    public TuyaPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Runs only once the view has a size, because initCanvas builds the layer from viewWidth and
     * viewHeight. A non-null strokes list is what onMeasure takes as the sign that this has run.
     */
    public void initialize() {
        colors = new int[]{0xffff0000, 0xff99cc00, 0xff0000ff, 0xff00ff00,
                0xff000000, 0xff888888, 0xffffff00, 0xff00ffff};
        initCanvas();
        strokes = new ArrayList<>();
        undoneStrokes = new ArrayList<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first measure pass wider than 10 px calls initialize(). A later pass that changes the
        // size rebuilds the canvas and draws the photo and the kept strokes on it again.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        Logger.log("lq", "viewWidth==" + viewWidth);
        Logger.log("lq", "viewHeight==" + viewHeight);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (viewWidth > 10 && strokes == null) {
            initialize();
        } else if (viewWidth > 10 && (viewWidth != canvasBitmap.getWidth() || viewHeight != canvasBitmap.getHeight())) {
            redraw();
        }
    }

    /**
     * Builds fresh paints and a fully transparent layer, then stretches the photo onto it. It also
     * resets timeText to the current time.
     */
    public void initCanvas() {
        // 涂鸦图片中添加上的时间戳
        timeText = DateUtils.getCurrentTime();
        initPaints();
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        // 创建一个画布
        canvasBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
        canvasBitmap.eraseColor(Color.argb(0, 0, 0, 0));
        bitmapCanvas = new Canvas(canvasBitmap);
        bitmapCanvas.drawColor(Color.TRANSPARENT);

        // 将原照片作为背景
        if (sourceBitmap != null) {
            drawBitmapToCanvas(sourceBitmap);
        }
    }

    /**
     * A new strokePaint object is made each time rather than the old one being changed. Each
     * finished Stroke therefore keeps the color, width and mode it was drawn with, and the setters
     * below call this so that only later strokes change.
     */
    private void initPaints() {
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        if (paintMode == 1) {
            // 普通画笔
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.setColor(paintColor);
        } else {
            // 橡皮擦
            strokePaint.setAlpha(0);
            // DST_IN keeps the destination scaled by the source alpha, which is 0 here, so pixels
            // under the eraser become transparent in the layer.
            strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            strokePaint.setColor(Color.TRANSPARENT);
            strokePaint.setStrokeWidth(50f); // 橡皮擦粗些
        }
        textPaint = new Paint();
        textPaint.setStrokeWidth(3);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setColor(Color.GREEN);
        textPaint.setTextSize(40);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The layer is drawn first and the unfinished path on top, so the stroke shows while the
        // finger moves.
        canvas.drawBitmap(canvasBitmap, 0, 0, bitmapPaint);
        if (currentPath != null) {
            canvas.drawPath(currentPath, strokePaint);
        }
        // The timestamp goes into the layer, not the screen canvas, so it shows on the next frame
        // and in exports. With RIGHT alignment, x is the text's right edge, 40 px from the right,
        // and the baseline is 60 px above the bottom.
        bitmapCanvas.drawText(timeText, viewWidth - 40, viewHeight - 60, textPaint);
    }

    private void startStroke(float x, float y) {
        currentPath.moveTo(x, y);
        this.lastX = x;
        this.lastY = y;

    }

    private void continueStroke(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(lastY - y);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // Smooths the line by using the last sample as the control point and the midpoint as
            // the end. For example, a last point of (0,0) and a new point of (10,4) give
            // quadTo(0,0,5,2), and (10,4) becomes the last point.
            currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
        }
    }

    private void endStroke() {
        // Closes the gap from the last midpoint to the last sample before the path is painted into
        // the layer for good.
        currentPath.lineTo(lastX, lastY);
        bitmapCanvas.drawPath(currentPath, strokePaint);
        strokes.add(currentStroke);
        currentPath = null;
    }

    /**
     * 撤消涂鸦
     */
    public void undo() {
        // Pixels cannot be taken back out of the layer, so undo moves the last stroke to the redo
        // stack and redraw rebuilds the layer from the photo and the rest.
        if (strokes != null && strokes.size() > 0) {
            Stroke s = strokes.get(strokes.size() - 1);
            undoneStrokes.add(s);
            strokes.remove(strokes.size() - 1);
            redraw();
        }
    }

    /**
     * 清空涂鸦
     */
    public void clear() {
        // Only the kept strokes are dropped, so redo can still bring back strokes that were undone
        // before the clear.
        if (strokes != null && strokes.size() > 0) {
            strokes.clear();
            redraw();
        }
    }

    /**
     * Pairs a path with the Paint it was drawn with, so a rebuild looks the same as the first
     * drawing, eraser strokes included.
     */
    private static class Stroke {
        public Path path;// 笔迹
        public Paint paint;// 画笔
    }

    private void redraw() {
        initCanvas();
        // Strokes are replayed in their first order, so eraser strokes cut only what was drawn
        // before them.
        for (Stroke s : strokes) {
            bitmapCanvas.drawPath(s.path, s.paint);
        }
        invalidate();
    }

    public void redo() {
        if (undoneStrokes.size() > 0) {
            Stroke s = undoneStrokes.get(undoneStrokes.size() - 1);
            strokes.add(s);
            // Only the restored stroke is painted, straight onto the current layer, because it
            // belongs on top of every kept stroke.
            bitmapCanvas.drawPath(s.path, s.paint);
            undoneStrokes.remove(undoneStrokes.size() - 1);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentPath = new Path();
                currentStroke = new Stroke();
                currentStroke.path = currentPath;
                currentStroke.paint = strokePaint;
                startStroke(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                continueStroke(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                endStroke();
                invalidate();
                break;
        }
        // Returning true for ACTION_DOWN is what lets the view receive the MOVE and UP events of
        // the same gesture.
        return true;
    }

    /**
     * Saves only the layer as a PNG whose name is a 14-digit yyyyMMddHHmmss stamp followed by
     * "paint.png". Transparent areas stay transparent because no background is merged in.
     */
    public void saveToSdCard() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        String filname = dateFormat.format(date) + "paint.png";
        File file = new File("sdcard/" + filname);
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        canvasBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
        closeStream(outStream);
        // 通知系统刷新图库
        PhotoSelector.INSTANCE.notifySystemAlbum(file, getContext());
        Logger.log("TAG", "图片已保存");
    }

    /**
     * 保存涂鸦照片到指定路径
     * @param path 文件路径
     */
    public void saveToFile(String path) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        // 文件名
        File file = new File(path);
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            // Missing parent folders are created first, so a new folder path still opens for
            // writing.
            parentFile.mkdirs();

        }
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        Bitmap bg = BitmapFactory.decodeResource(context.getResources(), backgroundResId);
        // Copying to RGB_565 drops alpha from the background, so the merged result is opaque
        // everywhere.
        Bitmap bmpWitoutAlpha = bg.copy(Bitmap.Config.RGB_565, false);

        // 按控件宽高缩放背景图
        Bitmap bitmap = Bitmap.createScaledBitmap(bmpWitoutAlpha, viewWidth, viewHeight, false);

        // The photo is drawn at its own size from the top-left corner. The layer merged next
        // already holds the photo stretched to the view, so it covers the view-sized area on top.
        if (sourceBitmap != null) {
            bitmap = mergeBitmaps(bitmap, sourceBitmap);
        }
        // 把涂鸦画布叠加到合并好的图上
        bitmap = mergeBitmaps(bitmap, canvasBitmap);
        // JPEG at quality 50.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outStream);
        closeStream(outStream);
        Logger.log("TAG", "图片已保存");
        //更新系统相册
        PhotoSelector.INSTANCE.notifySystemAlbum(file, getContext());
    }

    /**
     * Returns null when the target file could not be opened for writing.
     */
    public String getTuyaPhoto() {
        File file = null;
        file = getTuyaFileFromSDCard();
        return file == null ? null : file.getAbsolutePath();
    }

    /**
     * Uses the same layering as saveToFile but writes to the file that PhotoSelector provides. It
     * first stamps the time into the layer, where it stays on screen after the export.
     */
    public File getTuyaFileFromSDCard() {
        File file = null;

        file = PhotoSelector.INSTANCE.getTuyaPhotoSaveFile();

        FileOutputStream outStream = null;
        // 绘制时间戳
        bitmapCanvas.drawText(timeText, viewWidth - 40, viewHeight - 60, textPaint);
        try {
            outStream = new FileOutputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), backgroundResId);
        Bitmap bmpWitoutAlpha = bmp.copy(Bitmap.Config.RGB_565, false);

        // 按控件宽高缩放背景图
        Bitmap bitmap = Bitmap.createScaledBitmap(bmpWitoutAlpha, viewWidth, viewHeight, false);

        if (sourceBitmap != null) {
            //把背景和原照片合并在一起
            bitmap = mergeBitmaps(bitmap, sourceBitmap);
        }
        // 把涂鸦画布叠加到合并好的图上
        bitmap = mergeBitmaps(bitmap, canvasBitmap);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outStream);
        closeStream(outStream);
        Logger.log("saveTuyaPhotoToSDCard", "图片已保存");
        //更新系统相册
        PhotoSelector.INSTANCE.notifySystemAlbum(file, getContext());
        return file;
    }

    /**
     * A failed close is only printed, so the caller carries on and still notifies the album.
     */
    private static void closeStream(Closeable stream) {
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将两张bitmap叠加合成一张新图片
     */
    private Bitmap mergeBitmaps(Bitmap bitmap1, Bitmap bitmap2) {
        if (null == bitmap1) {
            return null;
        }

        Bitmap resultBitmap = Bitmap.createBitmap(bitmap1.getWidth(), bitmap1.getHeight(), Bitmap.Config.RGB_565);
        Canvas cv = new Canvas(resultBitmap);
        cv.drawBitmap(bitmap1, 0, 0, null);
        cv.drawBitmap(bitmap2, 0, 0, null);
        cv.save();
        cv.restore();
        return resultBitmap;
    }

    public void setMode(int mode) {
        // Any mode other than 0 or 1 is ignored and keeps the current paint.
        if (mode == 0) {
            paintMode = 1;
            initPaints();
        }
        if (mode == 1) {
            paintMode = 2;
            initPaints();
        }
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
        initPaints();
    }

    public void setColorByIndex(int index) {
        // index must be 0 to 7, and colors exists only after initialize has run.
        paintColor = colors[index];
        initPaints();
    }

    public void setmBitmap(Uri uri) {
        Logger.log("图片路径", String.valueOf(uri));
        ContentResolver resolver = context.getContentResolver();
        try {
            // 读取uri所在的图片
            InputStream in = resolver.openInputStream(uri);
            try {
                // If decoding gives null, the previous photo and layer are kept. If the layer does
                // not exist yet, drawBitmapToCanvas skips it and initCanvas draws the photo later.
                Bitmap decoded = BitmapFactory.decodeStream(in);
                if (decoded != null) {
                    sourceBitmap = decoded;
                    drawBitmapToCanvas(sourceBitmap);
                }
            } finally {
                if (in != null) {
                    in.close();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        invalidate();
    }

    public void setmBitmap(Bitmap bitmap) {
        // The photo is painted over whatever the layer holds now, strokes included. A later redraw
        // puts the strokes back on top of it.
        this.sourceBitmap = bitmap;
        drawBitmapToCanvas(this.sourceBitmap);
        invalidate();
    }

    /**
     * 将bitmap拉伸绘制到画布上
     * @param bmp 要绘制的图片
     */
    private void drawBitmapToCanvas(Bitmap bmp) {
        // Before the first layout there is no layer; initCanvas draws sourceBitmap once the layer
        // exists.
        if (bitmapCanvas == null) {
            return;
        }
        // These log lines cast the context to Activity, so the view must be hosted with an
        // Activity context.
        Logger.log("lq", "getScreenWidth==" + ScreenUtils.getScreenWidth((Activity) getContext())
                + ",getScreenHeight==" + ScreenUtils.getScreenHeight((Activity) getContext()));
        Logger.log("lq", "viewWidth==" + viewWidth + ",viewHeight==" + viewHeight);
        Logger.log("lq", "bitmap.getWidth()==" + bmp.getWidth() + ",bitmap.getHeight()==" + bmp.getHeight());

        // 拉伸照片铺满整个画布
        RectF dest = new RectF(0, 0, viewWidth, viewHeight);
        bitmapCanvas.drawBitmap(bmp, null, dest, bitmapPaint);
    }
}
