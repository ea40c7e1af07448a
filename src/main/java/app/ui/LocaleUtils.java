package app.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.Locale;

/**
 * Locale factories built from BCP 47 language tags for formats the platform has no Locale constant
 * for.
 */
public final class LocaleUtils {

    public static Locale bolivia() {
        return Locale.forLanguageTag("es-BO");
    }

    public static void saveLayer(Canvas canvas, RectF rectF, Paint paint) {
        canvas.saveLayer(rectF, paint);
    }

    public static Locale mexico() {
        return Locale.forLanguageTag("es-MX");
    }

    public static Locale singapore() {
        return Locale.forLanguageTag("en-SG");
    }
}
