// Stand-in for the AwesomeQRCode library, written for this project from its callers
// (OffLineQrLetterFragment, OnLineLoveLetterResultActivity). zxing core encodes the contents
// (error correction level H, UTF-8); the picture is drawn pixel by pixel: colorLight or the
// background image (binarized to the two colours if asked, its average colour as colorDark with
// autoColor), each module as a dot of dotScale of the module's side (a circle with roundedDots) in
// colorDark or colorLight, the finder and alignment patterns as full modules so the code stays
// readable, and the logo in the centre on a colorLight margin, corners rounded by logoRadius.
// margin is the quiet zone in pixels; logoScale is the logo's share of the side (values above 1
// are per cent: the callers pass 10 for 10 %). renderAsync renders on a new thread and calls the
// callback there.
package com.github.sumimakito.awesomeqr;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class AwesomeQRCode {

    public interface Callback {
        void onRendered(Renderer renderer, Bitmap bitmap);

        void onError(Renderer renderer, Exception e);
    }

    public static class Renderer {
        private String contents;
        private int size = 800;
        private int margin = 20;
        private float dotScale = 0.3f;
        private int colorDark = Color.BLACK;
        private int colorLight = Color.WHITE;
        private Bitmap background;
        private boolean whiteMargin;
        private boolean autoColor;
        private boolean roundedDots;
        private boolean binarize;
        private int binarizeThreshold = 128;
        private Bitmap logo;
        private int logoMargin;
        private int logoRadius;
        private float logoScale = 0.2f;

        public Renderer contents(String contents) {
            this.contents = contents;
            return this;
        }

        public Renderer size(int size) {
            this.size = size;
            return this;
        }

        public Renderer margin(int margin) {
            this.margin = margin;
            return this;
        }

        public Renderer dotScale(float dotScale) {
            this.dotScale = dotScale;
            return this;
        }

        public Renderer colorDark(int colorDark) {
            this.colorDark = colorDark;
            return this;
        }

        public Renderer colorLight(int colorLight) {
            this.colorLight = colorLight;
            return this;
        }

        public Renderer background(Bitmap background) {
            this.background = background;
            return this;
        }

        public Renderer whiteMargin(boolean whiteMargin) {
            this.whiteMargin = whiteMargin;
            return this;
        }

        public Renderer autoColor(boolean autoColor) {
            this.autoColor = autoColor;
            return this;
        }

        public Renderer roundedDots(boolean roundedDots) {
            this.roundedDots = roundedDots;
            return this;
        }

        public Renderer binarize(boolean binarize) {
            this.binarize = binarize;
            return this;
        }

        public Renderer binarizeThreshold(int binarizeThreshold) {
            this.binarizeThreshold = binarizeThreshold;
            return this;
        }

        public Renderer logo(Bitmap logo) {
            this.logo = logo;
            return this;
        }

        public Renderer logoMargin(int logoMargin) {
            this.logoMargin = logoMargin;
            return this;
        }

        public Renderer logoRadius(int logoRadius) {
            this.logoRadius = logoRadius;
            return this;
        }

        public Renderer logoScale(float logoScale) {
            this.logoScale = logoScale;
            return this;
        }

        public void renderAsync(final Callback callback) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap;
                    try {
                        bitmap = render();
                    } catch (Exception e) {
                        callback.onError(Renderer.this, e);
                        return;
                    }
                    callback.onRendered(Renderer.this, bitmap);
                }
            }).start();
        }

        private Bitmap render() throws Exception {
            if (contents == null || contents.length() == 0) {
                throw new IllegalArgumentException("内容为空");
            }
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            QRCode code = Encoder.encode(contents, ErrorCorrectionLevel.H, hints);
            ByteMatrix matrix = code.getMatrix();
            int n = matrix.getWidth();
            boolean[][] full = new boolean[n][n];
            markSquare(full, 0, 0, 8);
            markSquare(full, n - 8, 0, 8);
            markSquare(full, 0, n - 8, 8);
            int[] centers = code.getVersion().getAlignmentPatternCenters();
            for (int cy : centers) {
                for (int cx : centers) {
                    if (!full[cy][cx]) {
                        markSquare(full, cx - 2, cy - 2, 5);
                    }
                }
            }

            int[] pixels = new int[size * size];
            Arrays.fill(pixels, colorLight);
            int dark = colorDark;
            if (background != null) {
                int left = whiteMargin ? margin : 0;
                int side = size - 2 * left;
                int[] back = new int[side * side];
                Bitmap.createScaledBitmap(background, side, side, true).getPixels(back, 0, side, 0, 0, side, side);
                long r = 0, g = 0, b = 0;
                for (int y = 0; y < side; y++) {
                    for (int x = 0; x < side; x++) {
                        int c = back[y * side + x];
                        r += Color.red(c);
                        g += Color.green(c);
                        b += Color.blue(c);
                        if (binarize) {
                            c = gray(c) > binarizeThreshold ? colorLight : colorDark;
                        }
                        pixels[(y + left) * size + x + left] = c;
                    }
                }
                if (autoColor) {
                    long count = (long) side * side;
                    dark = Color.rgb((int) (r / count), (int) (g / count), (int) (b / count));
                }
            }

            float unit = (size - 2f * margin) / n;
            float half = dotScale / 2f;
            for (int y = margin; y < size - margin; y++) {
                float fy = (y + 0.5f - margin) / unit;
                int my = Math.min((int) fy, n - 1);
                float dy = fy - my - 0.5f;
                for (int x = margin; x < size - margin; x++) {
                    float fx = (x + 0.5f - margin) / unit;
                    int mx = Math.min((int) fx, n - 1);
                    float dx = fx - mx - 0.5f;
                    boolean inside = full[my][mx]
                            || (roundedDots ? dx * dx + dy * dy <= half * half
                            : Math.abs(dx) <= half && Math.abs(dy) <= half);
                    if (inside) {
                        pixels[y * size + x] = matrix.get(mx, my) == 1 ? dark : colorLight;
                    }
                }
            }

            if (logo != null) {
                int side = (int) (size * (logoScale > 1f ? logoScale / 100f : logoScale));
                if (side > 0) {
                    int left = (size - side) / 2;
                    fillRounded(pixels, left - logoMargin, side + 2 * logoMargin, logoRadius + logoMargin, null);
                    int[] logoPixels = new int[side * side];
                    Bitmap.createScaledBitmap(logo, side, side, true).getPixels(logoPixels, 0, side, 0, 0, side, side);
                    fillRounded(pixels, left, side, logoRadius, logoPixels);
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        }

        private static void markSquare(boolean[][] full, int left, int top, int side) {
            for (int y = top; y < top + side; y++) {
                for (int x = left; x < left + side; x++) {
                    full[y][x] = true;
                }
            }
        }

        private static int gray(int c) {
            return (int) (Color.red(c) * 0.299 + Color.green(c) * 0.587 + Color.blue(c) * 0.114);
        }

        // Fills the square at (left, left) of the given side, corners rounded by radius, with
        // colorLight (source null) or with the source pixels laid over it by their alpha.
        private void fillRounded(int[] pixels, int left, int side, int radius, int[] source) {
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    int px = left + x;
                    int py = left + y;
                    if (px < 0 || py < 0 || px >= size || py >= size) {
                        continue;
                    }
                    float cx = Math.max(radius - x - 0.5f, Math.max(x + 0.5f - (side - radius), 0f));
                    float cy = Math.max(radius - y - 0.5f, Math.max(y + 0.5f - (side - radius), 0f));
                    if (cx * cx + cy * cy > radius * radius) {
                        continue;
                    }
                    if (source == null) {
                        pixels[py * size + px] = colorLight;
                    } else {
                        int s = source[y * side + x];
                        int under = pixels[py * size + px];
                        float a = Color.alpha(s) / 255f;
                        pixels[py * size + px] = Color.rgb(
                                Math.round(Color.red(s) * a + Color.red(under) * (1 - a)),
                                Math.round(Color.green(s) * a + Color.green(under) * (1 - a)),
                                Math.round(Color.blue(s) * a + Color.blue(under) * (1 - a)));
                    }
                }
            }
        }
    }
}
