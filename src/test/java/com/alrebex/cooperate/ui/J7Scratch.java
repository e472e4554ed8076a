package com.alrebex.cooperate.ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class J7Scratch {
    @Test
    public void run() throws Exception {
        android.graphics.Bitmap a = android.graphics.Bitmap.createBitmap(10, 10, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(10, 10, android.graphics.Bitmap.Config.RGB_565);
        android.graphics.Canvas c = new android.graphics.Canvas(b);
        System.out.println("J7 shadow " + org.robolectric.shadow.api.Shadow.extract(c).getClass());
        c.drawBitmap(a, 0, 0, null);
        System.out.println("J7 drew");
    }
}
