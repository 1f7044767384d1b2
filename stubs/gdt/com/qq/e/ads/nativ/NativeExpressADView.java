/*
 * Plain stand-in for this project: the native express ad view of the GDT ad SDK. It is a
 * placeholder box labelled "AD" with a close mark "×"; tapping the mark reports onADClosed.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeExpressADView extends FrameLayout {

    private NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, ADSize adSize, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        setBackgroundColor(0xFFEEEEEE);
        setLayoutParams(new ViewGroup.LayoutParams(adSize.width, adSize.height));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                context.getResources().getDisplayMetrics());

        TextView label = new TextView(context);
        label.setText("AD");
        label.setTextColor(0xFF555555);
        label.setGravity(Gravity.CENTER);
        label.setPadding(0, padding, 0, padding);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(0xFF555555);
        close.setPadding(padding / 2, 0, padding / 2, 0);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeExpressADView.this.listener.onADClosed(NativeExpressADView.this);
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void render() {
        listener.onRenderSuccess(this);
    }

    public void destroy() {
        // The placeholder's content is all it holds.
        removeAllViews();
    }
}
