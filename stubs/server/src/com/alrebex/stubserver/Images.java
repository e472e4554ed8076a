/* Replacement back-end server (stand-in): small PNG pictures drawn on request (captcha, banners, floor plans). */
package com.alrebex.stubserver;

import javax.imageio.ImageIO;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

final class Images {
    private Images() { }

    /** A captcha picture of the code: tilted letters over noise lines. */
    static byte[] captcha(String code) throws IOException {
        Random r = new Random();
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(240, 244, 250));
        g.fillRect(0, 0, 100, 40);
        for (int i = 0; i < 8; i++) {
            g.setColor(new Color(r.nextInt(200), r.nextInt(200), r.nextInt(200)));
            g.drawLine(r.nextInt(100), r.nextInt(40), r.nextInt(100), r.nextInt(40));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 24));
        for (int i = 0; i < code.length(); i++) {
            g.setColor(new Color(r.nextInt(120), r.nextInt(120), r.nextInt(120)));
            double a = (r.nextDouble() - 0.5) * 0.6;
            g.rotate(a, 14 + i * 22, 22);
            g.drawString(String.valueOf(code.charAt(i)), 6 + i * 22, 30);
            g.rotate(-a, 14 + i * 22, 22);
        }
        g.dispose();
        return png(img);
    }

    /** A picture with a caption: a banner (wide) or a floor plan (with a room grid). */
    static byte[] picture(String caption, int w, int h, boolean plan) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(plan ? Color.WHITE : new Color(33, 115, 200));
        g.fillRect(0, 0, w, h);
        if (plan) {
            g.setColor(Color.DARK_GRAY);
            g.setStroke(new BasicStroke(4));
            g.drawRect(20, 20, w - 40, h - 40);
            g.setStroke(new BasicStroke(2));
            for (int x = 1; x < 4; x++) g.drawLine(20 + x * (w - 40) / 4, 20, 20 + x * (w - 40) / 4, h - 20);
            g.drawLine(20, h / 2, w - 20, h / 2);
        }
        g.setColor(plan ? new Color(200, 40, 40) : Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(18, h / 8)));
        int tw = g.getFontMetrics().stringWidth(caption);
        g.drawString(caption, Math.max(4, (w - tw) / 2), h / 2 + (plan ? -10 : g.getFontMetrics().getAscent() / 3));
        g.dispose();
        return png(img);
    }

    private static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bo);
        return bo.toByteArray();
    }
}
