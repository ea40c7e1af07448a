/*
 * Static helpers, mostly factories that build a Locale from a language-region tag for
 * currencyLocale in CurrencyFormatter, plus one Canvas layer helper. The factories call
 * Locale.forLanguageTag, which exists only from API 21, matching the Lollipop check in
 * currencyLocale.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.Locale;

public final class LocaleUtils {

    /**
     * Each factory builds a new Locale on every call; es-BO is Spanish for Bolivia.
     */
    public static Locale bolivia() {
        return Locale.forLanguageTag("es-BO");
    }

    /**
     * Discards the save count that saveLayer returns, so the caller pairs this with
     * canvas.restore() to pop the layer. Until then, drawing goes to the offscreen layer bounded
     * by rectF and is composited with paint.
     */
    public static void saveLayer(Canvas canvas, RectF rectF, Paint paint) {
        canvas.saveLayer(rectF, paint);
    }

    public static Locale mexico() {
        return Locale.forLanguageTag("es-MX");
    }

    public static Locale singapore() {
        return Locale.forLanguageTag("en-SG");
    }

    public static Locale unitedKingdom() {
        return Locale.forLanguageTag("en-GB");
    }

    public static Locale india() {
        return Locale.forLanguageTag("en-IN");
    }

    public static Locale china() {
        return Locale.forLanguageTag("zh-CN");
    }

    public static Locale japan() {
        return Locale.forLanguageTag("ja-JP");
    }

    public static Locale kenya() {
        return Locale.forLanguageTag("en-KE");
    }

    public static Locale malaysia() {
        return Locale.forLanguageTag("ms-MY");
    }

    public static Locale indonesia() {
        return Locale.forLanguageTag("id-ID");
    }

    public static Locale southAfrica() {
        return Locale.forLanguageTag("en-ZA");
    }

    public static Locale argentina() {
        return Locale.forLanguageTag("es-AR");
    }

    public static Locale venezuela() {
        return Locale.forLanguageTag("es-VE");
    }

    public static Locale costaRica() {
        return Locale.forLanguageTag("es-CR");
    }

    public static Locale colombia() {
        return Locale.forLanguageTag("es-CO");
    }

    public static Locale brazil() {
        return Locale.forLanguageTag("pt-BR");
    }

    public static Locale paraguay() {
        return Locale.forLanguageTag("es-PY");
    }

    public static Locale philippines() {
        return Locale.forLanguageTag("en-PH");
    }

    public static Locale bangladesh() {
        return Locale.forLanguageTag("bn-BD");
    }

    public static Locale nigeria() {
        return Locale.forLanguageTag("en-NG");
    }

    public static Locale sweden() {
        return Locale.forLanguageTag("sv-SE");
    }

    public static Locale jamaica() {
        return Locale.forLanguageTag("en-JM");
    }

    public static Locale uruguay() {
        return Locale.forLanguageTag("es-UY");
    }

    public static Locale chile() {
        return Locale.forLanguageTag("es-CL");
    }
}
