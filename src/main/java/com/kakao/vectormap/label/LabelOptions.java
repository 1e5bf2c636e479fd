package com.kakao.vectormap.label;

import android.graphics.Bitmap;

import com.kakao.vectormap.LatLng;
import com.kakao.vectormap.internal.ILabelOptions;
import com.kakao.vectormap.utils.MapUtils;

import java.util.Objects;

/**
 * 라벨 생성 옵션 클래스
 * <p></p>
 * 라벨 객체를 지도에 추가하기 위해서는 라벨 레이어 객체 {@link LabelLayer} {@link Label}핸들을 획득해야 한다.
 * 라벨 옵션 클래스를 이용해 라벨의 다양한 속성을 설정할 수 있다.
 */
public class LabelOptions extends ILabelOptions {
    public double lat = 0.0;                                               // 좌표 위도
    public double lng = 0.0;                                               // 좌표 경도
    public Object tag;                                                     // 사용자 데이터
    public boolean clickable = true;                                       // 라벨 클릭 여부
    public int transform = -1;                                             // 라벨 transform 수행 방법
    public LabelStyles styles;
    public int textStyleCount = 0;
    /**
     * position must be non-null. Only its two coordinates are kept, so later changes to the passed
     * LatLng do not reach these options.
     */
    LabelOptions(String labelId, LatLng position) {
        this.labelId = labelId;
        this.lat = position.latitude;
        this.lng = position.longitude;
    }

    /**
     * The id always comes from MapUtils.getUniqueId, so each call gets its own id unless the
     * caller asks for one.
     */
    public static LabelOptions from(LatLng position) {
        return new LabelOptions(MapUtils.getUniqueId(), position);
    }

    public static LabelOptions from(String id, LatLng position) {
        return new LabelOptions(MapUtils.getUniqueId(id), position);
    }


    /**
     * Identity is the label id alone. Options with the same id but different positions, styles or
     * texts are equal. hashCode hashes only the id to stay consistent with this.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof LabelOptions)) {
            return false;
        }

        ILabelOptions other = (LabelOptions) o;
        return Objects.equals(labelId, other.labelId);
    }

    /**
     * 라벨 키를 반환
     *
     * @return 라벨을 식별하기 위한 키
     */
    public String getLabelId() {
        return this.labelId;
    }

    /**
     * 라벨 좌표 반환
     *
     * @return 라벨 좌표
     */
    public LatLng getPosition() {
        // Builds a new LatLng from the stored coordinates on every call.
        return LatLng.from(lat, lng);
    }

    /**
     * 라벨 표시 순서 반환
     *
     * @return 라벨 표시 순서
     */
    public long getRank() {
        return rank;
    }
    public LabelStyles getStyles() {
        return styles;
    }
    /**
     * 사용자 데이터 반환
     *
     * @return 라벨 tag 데이터
     */
    public Object getTag() {
        return tag;
    }

    /**
     * 라벨 텍스트 배열 반환
     *
     * @return 라벨 텍스트 배열 <br> {@link #setTexts(String...)}로 설정된 텍스트 배열이 반환된다. <br> NULL을 설정 한 경우 NULL값이 반환된다</br>
     */
    public String[] getTexts() {
        return texts;
    }

    /**
     * transform stays -1 until setTransform is called. TransformMethod.getEnum decides what -1
     * maps to.
     */
    public TransformMethod getTransform() {
        return TransformMethod.getEnum(transform);
    }

    /**
     * 라벨 객체 해시 코드를 반환
     *
     * @return 라벨 객체 해시코드
     */

    @Override
    public int hashCode() {
        // Must hash the same field that equals compares, so options with the same id land in the
        // same bucket.
        return Objects.hash(this.labelId);
    }

    /**
     * 라벨 클릭 여부 반환
     *
     * @return 라벨 클릭 여부 true(클릭)/false(클릭 안함)
     */
    public boolean isClickable() {
        return clickable;
    }


    /**
     * 뷰에 라벨 표출 여부 반환
     *
     * @return 라벨 표출 여부 - true : visible, false : invisible
     */
    public boolean isVisible() {
        return this.visible;
    }



    /**
     * 라벨 클릭 설정 여부
     *
     * @param clickable true(클릭) / false(클릭 안함)
     */
    public LabelOptions setClickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public LabelOptions setRank(long rank) {
        this.rank = rank;
        return this;
    }

    public LabelOptions setStyles(LabelStyles styles) {
        this.styles = styles;
        return this;
    }

    public LabelOptions setStyles(LabelStyle... styles) {
        this.styles = LabelStyles.from(styles);
        return this;

    }

    public LabelOptions setStyles(int styleId) {
        this.styles = LabelStyles.from(LabelStyle.from(styleId));
        return this;
    }

    public LabelOptions setStyles(Bitmap bitmap) {
        this.styles = LabelStyles.from(LabelStyle.from(bitmap));
        return this;
    }

    /**
     * 사용자 데이터 설정
     *
     * @param tag 사용자가 Label 객체에 저장 할 수 있는 tag 데이터
     */
    public LabelOptions setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * 텍스트 설정<p>
     * 텍스트가 하나만 주어지면 줄바꿈 기준으로 나뉜다.
     *
     * @param texts 스타일 변경 시 적용되는 텍스트들
     */
    public LabelOptions setTexts(String... texts) {
        // A single non-null string is split on the platform line separator. For example, "A\nB"
        // gives {"A", "B"}. Trailing empty parts are dropped, so "A\n" gives {"A"}.
        if (texts != null && texts.length == 1 && texts[0] != null) {
            String text = texts[0];
            this.texts = text.split(System.lineSeparator());
            return this;
        }

        // A null array, a single null element, or several strings are stored as given. The array
        // is not copied, so later changes by the caller show through.
        this.texts = texts;
        return this;
    }
    public LabelOptions setTransform(TransformMethod transformMethod) {
        // transformMethod must be non-null.
        transform = transformMethod.getValue();
        return this;
    }

    /**
     * 뷰에 표출 여부를 설정한다.
     * <p>
     * <li>visible : 뷰에 의해 그려진다.</li>
     * <li>invisible : 뷰에 의해 그려지지 않는다.</li>
     *
     * @param visible 표출 여부 - true : visible, false : invisible
     */
    public LabelOptions setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

}
