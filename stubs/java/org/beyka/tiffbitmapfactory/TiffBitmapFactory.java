/*
 * Stand-in for the Android-TiffBitmapFactory library (not served). The directory count and the
 * first directory's size are read from the TIFF header; the pixels are decoded by android's
 * BitmapFactory where the format allows (a file it cannot read gives null, as the library does for
 * a damaged file).
 */
package org.beyka.tiffbitmapfactory;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class TiffBitmapFactory {
    public static class Options {
        public boolean inJustDecodeBounds;
        public int inSampleSize = 1;
        public int outWidth;
        public int outHeight;
        public int outDirectoryCount;
        public int outCurDirectoryNumber;
    }

    public static Bitmap decodeFile(File file, Options options) {
        int[] tiff = readHeader(file);
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inJustDecodeBounds = options.inJustDecodeBounds;
        bitmapOptions.inSampleSize = options.inSampleSize;
        // Android's BitmapFactory has no TIFF decoder, so for a real TIFF file this stub returns
        // null and only the size fields come from the header. The library decodes the TIFF pixels
        // itself.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), bitmapOptions);
        options.outCurDirectoryNumber = 0;
        if (tiff != null) {
            options.outDirectoryCount = tiff[0];
            options.outWidth = tiff[1];
            options.outHeight = tiff[2];
        } else {
            options.outDirectoryCount = bitmapOptions.outWidth > 0 ? 1 : 0;
            options.outWidth = bitmapOptions.outWidth;
            options.outHeight = bitmapOptions.outHeight;
        }
        return bitmap;
    }

    /** {directory count, width, height} of a TIFF file, or null when it is no TIFF. */
    private static int[] readHeader(File file) {
        RandomAccessFile in = null;
        try {
            in = new RandomAccessFile(file, "r");
            int order = in.readUnsignedShort();
            boolean little = order == 0x4949;
            if ((!little && order != 0x4D4D) || read(in, little, 2) != 42) {
                return null;
            }
            int[] result = new int[3];
            long ifd = read(in, little, 4);
            while (ifd > 0 && ifd < in.length() && result[0] < 10000) {
                in.seek(ifd);
                int entries = (int) read(in, little, 2);
                for (int i = 0; i < entries && result[0] == 0; i++) {
                    in.seek(ifd + 2 + i * 12L);
                    int tag = (int) read(in, little, 2);
                    int type = (int) read(in, little, 2);
                    read(in, little, 4);
                    int value = (int) read(in, little, type == 3 ? 2 : 4);
                    if (tag == 256) {
                        result[1] = value;
                    } else if (tag == 257) {
                        result[2] = value;
                    }
                }
                in.seek(ifd + 2 + entries * 12L);
                ifd = read(in, little, 4);
                result[0]++;
            }
            return result;
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static long read(RandomAccessFile in, boolean little, int bytes) throws IOException {
        long value = 0;
        for (int i = 0; i < bytes; i++) {
            long b = in.readUnsignedByte();
            value = little ? value | (b << (8 * i)) : (value << 8) | b;
        }
        return value;
    }
}
