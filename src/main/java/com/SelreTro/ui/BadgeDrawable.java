/*
 * Draws a filled circle holding a white bold count near the top-right corner of its bounds;
 * nothing is drawn until setCount receives a value above zero. The colour string chosen at
 * construction picks the size offsets and the label: "orange" caps counts of three or more digits
 * at "99+", "red" draws the count as it is, and any other string draws an empty label. The fill
 * comes from the orange colour resource whatever the string is.
 */
package com.SelreTro.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.core.app.ActivityCompat;

import com.SelreTro.R;

class BadgeDrawable extends Drawable {
    private Paint mBadgePaint;
    private Paint mTextPaint;
    private Rect mTxtRect = new Rect();

    private String mCount = "";
    private boolean mWillDraw = false;
    private String color ;

    BadgeDrawable(Context context,String color) {
        float mTextSize = context.getResources().getDimension(R.dimen.badge_text_size);
        this.color = color;
        mBadgePaint = new Paint();
        if(color.equalsIgnoreCase("red")){
            mBadgePaint.setColor(ActivityCompat.getColor(context,R.color.orange));
        }else{
            mBadgePaint.setColor(ActivityCompat.getColor(context, R.color.orange));
        }
        mBadgePaint.setAntiAlias(true);
        mBadgePaint.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!mWillDraw) {
            return;
        }

        Rect bounds = getBounds();
        float width = bounds.right - bounds.left;
        float height = bounds.bottom - bounds.top;
        // Worked example for 48×48 bounds and "orange": radius = 48/1.4 − 7 ≈ 27.29 and
        // outerRadius ≈ 13.64. That gives centerY ≈ 13.64 − 6 = 7.64 and centerX ≈ 48 − 13.64 + 3
        // = 37.36, and the circle is drawn with radius ≈ 13.64.
        float radius = Math.min(width, height);

        float innerRadius,outerRadius,centerX,centerY;
         centerX =  3;
        float translateY;

        if(color.equalsIgnoreCase("orange")){
             radius = ((radius / 1.4f) - 7);
             innerRadius = 0;
             outerRadius = radius / 2;
             translateY = 6;
         }else if(color.equalsIgnoreCase("red")){
            radius = ((radius / 1.4f) - 7);
            innerRadius = 0;
            outerRadius = radius / 2;
            translateY = 6;
        }else{
            radius = ((radius / 1.4f) - 9);
            innerRadius = 0;
            outerRadius = radius / 2;
            translateY = 8;
        }

        centerY = innerRadius + outerRadius;
        centerY = centerY - translateY;
        centerX = width - (innerRadius + outerRadius) + centerX;
        canvas.drawCircle(centerX, centerY, radius / 2, mBadgePaint);

        mTextPaint.getTextBounds(mCount, 0, mCount.length(), mTxtRect);
        float textHeight = mTxtRect.bottom - mTxtRect.top;
        // With centred alignment, adding half the text height to the baseline places the digits at
        // the vertical middle of the circle.
        float textY = centerY + (textHeight / 2f);
        if(color.equalsIgnoreCase("orange")){
            // A count of 100 or more has over two characters and is shown as "99+".
            if ( mCount.length() > 2) {
                canvas.drawText("99+", centerX, textY, mTextPaint);
            } else {
                canvas.drawText(mCount, centerX, textY, mTextPaint);
            }
        }else if(color.equalsIgnoreCase("red")){
            canvas.drawText(mCount, centerX, textY, mTextPaint);
        }else{
            canvas.drawText("", centerX, textY, mTextPaint);
        }

    }


    public void setCount(int count) {
        mCount = Integer.toString(count);

        // Zero or negative counts hide the badge; invalidateSelf asks the host view to redraw so
        // the change appears.
        mWillDraw = count > 0;
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
