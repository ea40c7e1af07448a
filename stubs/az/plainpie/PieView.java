// Stand-in for the PlainPie chart view (az.plainpie), which no registry here serves: a plain view
// that draws the saved percentage as a pie slice on a ring, with the percentage as text.
package az.plainpie;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class PieView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int mainBackgroundColor = 0xFF888888;
    private int innerBackgroundColor = 0xFF444444;
    private int percentageBackgroundColor = 0xFFCCCCCC;
    private int textColor = 0xFFFFFFFF;
    private float percentageTextSize = 24;
    private float percentage;

    /**
     * Unlike PlainPie, which reads its own XML attributes such as the percentage and inner pie
     * padding, this stub passes the attributes only to View, so the field defaults above hold
     * until a setter runs.
     */
    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMainBackgroundColor(int color) {
        mainBackgroundColor = color;
        invalidate();
    }

    public void setInnerBackgroundColor(int color) {
        innerBackgroundColor = color;
        invalidate();
    }

    public void setPercentageBackgroundColor(int color) {
        percentageBackgroundColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    /** In sp, as TextView.setTextSize takes it. */
    public void setPercentageTextSize(float size) {
        percentageTextSize = size;
        invalidate();
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
        invalidate();
    }

    public float getPercentage() {
        return percentage;
    }

    @Override protected void onDraw(Canvas canvas) {
        final float size = Math.min(getWidth(), getHeight());
        bounds.set(0, 0, size, size);
        paint.setColor(mainBackgroundColor);
        canvas.drawOval(bounds, paint);
        paint.setColor(percentageBackgroundColor);
        canvas.drawArc(bounds, -90, 360 * Math.min(percentage, 100) / 100, true, paint);
        bounds.inset(size / 8, size / 8);
        paint.setColor(innerBackgroundColor);
        canvas.drawOval(bounds, paint);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, percentageTextSize,
                getResources().getDisplayMetrics()));
        canvas.drawText(Math.round(percentage) + "%", size / 2, size / 2 + paint.getTextSize() / 3, paint);
    }
}
