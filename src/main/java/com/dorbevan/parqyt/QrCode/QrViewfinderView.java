package com.dorbevan.parqyt.QrCode;

import me.dm7.barcodescanner.core.ViewFinderView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;

class QrViewfinderView extends ViewFinderView {

    public QrViewfinderView(Context context) {
        super(context);
        setupPaint();
    }

    /**
     * Field initializers run after super(context) returns, so textPaint exists before setupPaint
     * uses it.
     */
    public final Paint textPaint = new Paint();

    private void setupPaint() {
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);

        // Convert SP to PX
        float sp = 40;
        // At density 3 and font scale 1, 40sp becomes 120px.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getResources().getDisplayMetrics());
        textPaint.setTextSize(px);

        // Square viewfinder
        this.setSquareViewFinder(true);
    }

    private void drawLabel(Canvas canvas) {


        // Text position used when the viewfinder bounds are unknown
        float textX = canvas.getHeight() - textPaint.getTextSize() - 10;
        float textY = 10;

        // In case we know the bounds of the viewfinder square, we can position text relative to it
        Rect frameRect = getFramingRect();
        if (frameRect != null) {
            // The baseline sits one text height plus 10px below the square. Bottom 800 with size
            // 120 gives 930.
            textY = (frameRect.bottom+textPaint.getTextSize()) + 10;
            textX = frameRect.left;
        }

        canvas.drawText("" , textX, textY, textPaint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLabel(canvas);
    }
}
