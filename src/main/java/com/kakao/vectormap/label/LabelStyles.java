package com.kakao.vectormap.label;

import android.content.Context;

import com.kakao.vectormap.internal.IMapResourceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

/**
 * 라벨 스타일 설정 지원하는 클래스
 */
public class LabelStyles {
    public LabelStyle[] styles;
    public String styleId = "";

    public int textStyleCount = 0;

    LabelStyles(String labelId, LabelStyle... style) {
        this.styles = style;
        this.styleId = labelId == null ? "" : labelId;
    }

    public LabelStyles setStyleId(String styleId) {
        this.styleId = styleId;
        return this;
    }

    public static LabelStyles from(LabelStyle... style) {
        return new LabelStyles("", style);
    }
    public static LabelStyles from(Collection<LabelStyle> style) {
        return new LabelStyles("", style.toArray(new LabelStyle[style.size()]));
    }

    /**
     * Returns null for a null or empty id list. Ids for which LabelStyle.from returns null are
     * dropped, so three ids with one unresolved give two styles.
     */
    public static LabelStyles from(Context context, int... styleIds) {
        if (null == styleIds || 0 == styleIds.length) {
            return null;
        }

        List<LabelStyle> tempStyles = new ArrayList<>();
        for (int styleId : styleIds) {
            LabelStyle style = LabelStyle.from(context, styleId);
            if (style != null) {
                tempStyles.add(style);
            }
        }

        return new LabelStyles("", tempStyles.toArray(new LabelStyle[tempStyles.size()]));
    }


    void checkStyles(IMapResourceManager mapResourceManager) {
        // The generated id is hashCode taken while styleId is still empty, so hashCode gives a
        // different value once the id is set.
        if(styleId == null || styleId.isEmpty()){
            this.styleId = String.valueOf(hashCode());
        }
        for (int i = 0; i < styles.length; i++) {
            LabelStyle LabelStyle = styles[i];
            LabelStyle.assetId = mapResourceManager.addImage(LabelStyle.getIconResId(), LabelStyle.getIconBitmap());
            // Keeps the maximum over all styles, so styles with counts 2 and 3 leave
            // textStyleCount at 3.
            textStyleCount = Math.max(LabelStyle.getTextStyleCount(), textStyleCount);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LabelStyles)) {
            return false;
        }

        LabelStyles lsItem = (LabelStyles) o;
        // deepEquals compares the styles pairwise in array order, so the same styles in another
        // order are not equal.
        return  Objects.equals(styleId, lsItem.styleId)
                && (styles == null ? lsItem.styles == null : Arrays.deepEquals(styles, lsItem.styles));
    }

    public static LabelStyles from(String labelId, Collection<LabelStyle> style) {
        return new LabelStyles(labelId, style.toArray(new LabelStyle[style.size()]));

    }
    public static LabelStyles from(String labelId, LabelStyle... style) {
        return new LabelStyles(labelId, style);

    }
    public String getStyleId() {
        return styleId;
    }
    public LabelStyle[] getStyles() {
        return styles;
    }



    public int getTextStyleCount() {
        // Reports one less than the stored maximum, keeping zero at zero: a stored 3 is returned
        // as 2.
        return textStyleCount == 0 ? 0 : textStyleCount - 1;
    }

    @Override
    public int hashCode() {
        int h = Objects.hash(styleId);
        if(styles != null && styles.length > 0){
            for (LabelStyle labelStyle : styles) {
                // Folds each style hash in with factor 31 in array order, starting from the id's
                // hash.
                h = h * 0x1f + labelStyle.hashCode();
            }
        }
        return h;
    }
}
