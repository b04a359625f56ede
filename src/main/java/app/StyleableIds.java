/*
 * Gives this package its own name for each attribute-set array of R.styleable. A Java array field
 * holds a reference, so each field here is the very same int array as its R.styleable source, and
 * an index into it matches the one into that source.
 */
package app;

import com.pelrevio.www.R;

/**
 * Attribute sets read by the app's custom views; each index is the attribute's position in the set.
 */
public final class StyleableIds {
    public static final int[] CommodityLabelView = R.styleable.CommodityLabelView;
    public static final int[] TitleView = R.styleable.TitleView;
    public static final int[] TextLineImageView = R.styleable.TextLineImageView;
    public static final int[] CommonView = R.styleable.CommonView;
    public static final int[] card = R.styleable.card;
    public static final int[] RemarkView = R.styleable.RemarkView;
    public static final int[] EndImageWithText = R.styleable.EndImageWithText;
    public static final int[] MyRadioGroup = R.styleable.MyRadioGroup;
    public static final int[] ColoredRatingBar = R.styleable.ColoredRatingBar;
}
