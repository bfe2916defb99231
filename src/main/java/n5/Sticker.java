/*
 * A sticker category, holding the drawable id of its icon and the drawable ids of its stickers.
 * CATEGORIES is the fixed list of two categories, and adapters index it and each stickers array
 * directly by row position.
 */
package n5;

import com.quasania.beautyface.R;

import java.util.Arrays;
import java.util.List;

/**
 * One sticker category: its icon and the drawables of its stickers.
 */
public class Sticker {

    /**
     * Arrays.asList gives a fixed-size list, so categories are added here and not at run time.
     */
    public static final List<Sticker> CATEGORIES = Arrays.asList(
            new Sticker(R.drawable.sticker_category_round, R.drawable.sticker_circle, R.drawable.sticker_diamond),
            new Sticker(R.drawable.sticker_category_angular, R.drawable.sticker_triangle, R.drawable.sticker_square));

    private final int icon;

    private final int[] stickers;

    public Sticker(int icon, int... stickers) {
        this.icon = icon;
        // The varargs array is stored as passed in.
        this.stickers = stickers;
    }

    public int getIcon() {
        return icon;
    }

    public int[] getStickers() {
        return stickers;
    }
}
