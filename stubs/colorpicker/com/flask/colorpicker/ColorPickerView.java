// Stand-in for the colour picker library's picker view, written for this project from its callers
// (OffLineQrLetterFragment, OnLineLoveLetterResultActivity). It shows a preview of the chosen
// colour, `density` colour swatches (the initial colour, then hues around the colour circle from
// its hue) and, if asked, a lightness slider (0 black, middle the swatch's own colour, end white)
// and the chosen colour's code. Tapping a swatch selects it.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The library draws a colour wheel whose look follows the wheel type, while this stub shows flat
 * swatches in rows and has no wheel.
 */
public class ColorPickerView extends LinearLayout {

    /**
     * Only FLOWER is defined in this stub; the library also offers CIRCLE.
     */
    public enum WHEEL_TYPE {
        FLOWER
    }

    private static final int COLUMNS = 6;
    private final View preview;
    private final SeekBar lightnessSlider;
    private final TextView colorCode;
    private int baseColor;

    public ColorPickerView(Context context, int initialColor, int density, boolean lightnessSliderShown,
                           boolean colorCodeShown) {
        super(context);
        setOrientation(VERTICAL);
        int unit = (int) (40 * context.getResources().getDisplayMetrics().density);
        setPadding(unit / 2, unit / 2, unit / 2, unit / 2);
        baseColor = initialColor;
        preview = new View(context);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, unit));
        float[] hsv = new float[3];
        Color.colorToHSV(initialColor, hsv);
        LinearLayout row = null;
        for (int i = 0; i < density; i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, unit));
            }
            final int color = i == 0 ? initialColor
                    : Color.HSVToColor(new float[]{(hsv[0] + 360f * i / density) % 360f, 1f, 1f});
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    baseColor = color;
                    showColor();
                }
            });
            row.addView(swatch, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        lightnessSlider = new SeekBar(context);
        lightnessSlider.setMax(100);
        lightnessSlider.setProgress(50);
        lightnessSlider.setVisibility(lightnessSliderShown ? VISIBLE : GONE);
        lightnessSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showColor();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        addView(lightnessSlider, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        colorCode = new TextView(context);
        colorCode.setVisibility(colorCodeShown ? VISIBLE : GONE);
        addView(colorCode, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        showColor();
    }

    public int getSelectedColor() {
        int progress = lightnessSlider.getProgress();
        int target = progress < 50 ? Color.BLACK : Color.WHITE;
        float t = Math.abs(progress - 50) / 50f;
        return Color.argb(Color.alpha(baseColor),
                Math.round(Color.red(baseColor) + (Color.red(target) - Color.red(baseColor)) * t),
                Math.round(Color.green(baseColor) + (Color.green(target) - Color.green(baseColor)) * t),
                Math.round(Color.blue(baseColor) + (Color.blue(target) - Color.blue(baseColor)) * t));
    }

    private void showColor() {
        int color = getSelectedColor();
        preview.setBackgroundColor(color);
        colorCode.setText(String.format("#%08X", color));
    }
}
