package app.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

public class ShadowPainter {

    private final static int[] rectColors = new int[3];
    private final static float[] rectStops = {0f, 0.5f, 1.0f};

    private final static int[] arcColors = new int[4];
    private final static float[] arcStops = {0f, 0f, 0.5f, 1.0f};

    private int fullColor;
    private int midColor;
    private int clearColor;
    private final Paint shadowPaint;

    private final Path arcPath = new Path();
    private final Paint arcPaint;
    private Paint clearPaint = new Paint();
    private final Paint rectPaint;

    public ShadowPainter() {
        this(Color.BLACK);
    }

    public ShadowPainter(int color) {
        shadowPaint = new Paint();
        setShadowColor(color);
        clearPaint.setColor(Color.TRANSPARENT);
        arcPaint = new Paint(Paint.DITHER_FLAG);
        arcPaint.setStyle(Paint.Style.FILL);
        rectPaint = new Paint(arcPaint);
    }

    public void drawArcShadow(Canvas c, Matrix localMatrix, RectF arcRect, int radius, float startAngle, float sweepAngle) {
        final boolean rightFullCircle = (sweepAngle < 0);
        final Path arc = arcPath;
        if (rightFullCircle) {
            arcColors[0] = Color.TRANSPARENT;
            arcColors[1] = clearColor;
            arcColors[2] = midColor;
            arcColors[3] = fullColor;
        } else {
            arc.rewind();
            arc.moveTo(arcRect.centerX(), arcRect.centerY());
            arc.arcTo(arcRect, startAngle, sweepAngle);
            arc.close();

            arcRect.inset(-radius, -radius);
            arcColors[0] = Color.TRANSPARENT;
            arcColors[1] = fullColor;
            arcColors[2] = midColor;
            arcColors[3] = clearColor;
        }

        float innerRadius = arcRect.width() / 2;
        float shadowRadius = innerRadius;
        if (shadowRadius <= 0) {
            return;
        }
        final float blurPercentInnerRadius = 1f - radius / shadowRadius;

        arcStops[1] = blurPercentInnerRadius;
        arcStops[2] = blurPercentInnerRadius + ((1f - blurPercentInnerRadius) / 2);

        final Shader s = new RadialGradient(arcRect.centerX(), arcRect.centerY(), shadowRadius,
                arcColors, arcStops, Shader.TileMode.CLAMP);
        arcPaint.setShader(s);

        c.save();
        c.concat(localMatrix);

        c.scale(1f, arcRect.height() / arcRect.width());

        if (!rightFullCircle) {
            c.clipPath(arc, Region.Op.DIFFERENCE);
            c.drawPath(arc, clearPaint);
        }

        c.drawArc(arcRect, startAngle, sweepAngle, true, arcPaint);

        c.restore();

    }

    public void drawRectShadow(Canvas c, Matrix localMatrix, RectF arcRect, int radius) {
        
        arcRect.bottom += radius;
        arcRect.offset(0, -radius);

        rectColors[0] = clearColor;
        rectColors[1] = midColor;
        rectColors[2] = fullColor;

        final Shader s = new LinearGradient(arcRect.left, arcRect.top, arcRect.left, arcRect.bottom,
                rectColors, rectStops, Shader.TileMode.CLAMP);
        rectPaint.setShader(s);

        c.save();
        c.concat(localMatrix);

        c.drawRect(arcRect, rectPaint);
        c.restore();
    }

    public Paint getShadowPaint() {
        return shadowPaint;
    }

    public void setShadowColor(int color) {
        fullColor = ColorUtils.setAlphaComponent(color, 68);
        midColor = ColorUtils.setAlphaComponent(color, 20);
        clearColor = ColorUtils.setAlphaComponent(color, 0);
        shadowPaint.setColor(fullColor);
    }
}
