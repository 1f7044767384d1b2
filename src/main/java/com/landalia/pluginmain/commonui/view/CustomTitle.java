/*
 * A title bar view that inflates its layout into itself and exposes the left button, right button
 * and title views through getters and setters. By default the left button finishes the Activity
 * that hosts the view, and the caller can replace that handler.
 */
package com.landalia.pluginmain.commonui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.pluginmain.R;

public class CustomTitle extends RelativeLayout {

    /**
     * The logging tag is the string shown.
     */
    private static final String TAG = "TAG_CustomTitle";

    private LinearLayout leftBtn;
    private ImageView leftImageView;
    private TextView leftTextView;
    private LinearLayout rightBtn;
    private ImageView rightImageView;
    private TextView rightTextView;
    private TextView titleTextView;
    private RelativeLayout relativeContaner;


    /**
     * The only constructor takes attributes, the form used when the view is inflated from XML. All
     * child views are looked up right after inflation, so the layout must contain every id used
     * here.
     */
    public CustomTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_custom_title, this);
        relativeContaner = (RelativeLayout) findViewById(R.id.relative_contaner);
        leftImageView = (ImageView) findViewById(R.id.left_img);
        rightImageView = (ImageView) findViewById(R.id.right_img);
        leftTextView = (TextView) findViewById(R.id.left_txt);
        rightTextView = (TextView) findViewById(R.id.right_txt);
        leftBtn = (LinearLayout) findViewById(R.id.left_btn);
        rightBtn = (LinearLayout) findViewById(R.id.right_btn);
        titleTextView = (TextView) findViewById(R.id.title_txt);
        // Default back behaviour: the view's context must be an Activity for this cast to succeed
        // when the button is clicked.
        leftBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ((Activity) v.getContext()).finish();
            }
        });
    }

    public LinearLayout getLeftBtn() {
        return leftBtn;
    }

    public ImageView getLeftImageView() {
        return leftImageView;
    }

    public TextView getLeftTextView() {
        return leftTextView;
    }

    public RelativeLayout getRelativeContaner() {
        return relativeContaner;
    }

    public LinearLayout getRightBtn() {
        return rightBtn;
    }

    public ImageView getRightImageView() {
        return rightImageView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    /**
     * Replaces only the reference that the other methods use; the button inflated into the bar
     * stays in place, and later listener or visibility calls act on the new view instead.
     */
    public void setLeftBtn(LinearLayout leftBtn) {
        this.leftBtn = leftBtn;
    }

    /**
     * Like setLeftBtnImg, this sets the image view's background, not its image source, so both
     * methods overwrite the same property.
     */
    public void setLeftBtnBackground(int resId) {
        leftImageView.setBackgroundResource(resId);
    }

    public void setLeftBtnImg(int resId) {
        leftImageView.setBackgroundResource(resId);
    }

    /**
     * Only VISIBLE, GONE and INVISIBLE are acted on; any other value leaves the current visibility
     * unchanged.
     */
    public void setLeftBtnImgVisible(int state) {
        if (View.VISIBLE == state)
            leftImageView.setVisibility(View.VISIBLE);
        else if (View.GONE == state)
            leftImageView.setVisibility(View.GONE);
        else if (View.INVISIBLE == state)
            leftImageView.setVisibility(View.INVISIBLE);
    }

    /**
     * Replaces the default finish handler; passing null makes the left button do nothing when
     * clicked.
     */
    public void setLeftBtnOnClickListener(
            View.OnClickListener onClickListener) {
        leftBtn.setOnClickListener(onClickListener);
    }

    public void setLeftBtnText(String text) {
        leftTextView.setText(text);
    }

    public void setLeftBtnVisible(int state) {
        if (View.VISIBLE == state)
            leftBtn.setVisibility(View.VISIBLE);
        else if (View.GONE == state)
            leftBtn.setVisibility(View.GONE);
        else if (View.INVISIBLE == state)
            leftBtn.setVisibility(View.INVISIBLE);
    }

    public void setLeftImageView(ImageView leftImageView) {
        this.leftImageView = leftImageView;
    }

    public void setLeftTextView(TextView leftTextView) {
        this.leftTextView = leftTextView;
    }

    public void setRelativeContaner(RelativeLayout relativeContaner) {
        this.relativeContaner = relativeContaner;
    }

    public void setRightBtn(LinearLayout rightBtn) {
        this.rightBtn = rightBtn;
    }

    public void setRightBtnImg(int resId) {
        rightImageView.setBackgroundResource(resId);
    }

    public void setRightBtnImgVisible(int state) {
        if (View.VISIBLE == state)
            rightImageView.setVisibility(View.VISIBLE);
        else if (View.GONE == state)
            rightImageView.setVisibility(View.GONE);
        else if (View.INVISIBLE == state)
            rightImageView.setVisibility(View.INVISIBLE);
    }

    public void setRightBtnOnClickListener(
            View.OnClickListener onClickListener) {
        rightBtn.setOnClickListener(onClickListener);
    }

    public void setRightBtnText(String text) {
        rightTextView.setText(text);
    }

    public void setRightBtnVisible(int state) {
        if (View.VISIBLE == state)
            rightBtn.setVisibility(View.VISIBLE);
        else if (View.GONE == state)
            rightBtn.setVisibility(View.GONE);
        else if (View.INVISIBLE == state)
            rightBtn.setVisibility(View.INVISIBLE);
    }

    public void setRightImageView(ImageView rightImageView) {
        this.rightImageView = rightImageView;
    }

    public void setRightTextView(TextView rightTextView) {
        this.rightTextView = rightTextView;
    }

    /**
     * A null text is ignored and the current title is kept, while an empty string clears it.
     */
    public void setTitleText(String text) {
        if (text == null)
            return;
        titleTextView.setText(text);
    }

    /**
     * The CENTER gravity set here persists, so later setTitleText calls keep the centred
     * alignment.
     */
    public void setTitleTextCenter(String text) {
        if (text == null)
            return;
        titleTextView.setText(text);
        titleTextView.setGravity(Gravity.CENTER);
    }

    public void setTitleTextView(TextView titleTextView) {
        this.titleTextView = titleTextView;
    }

}
