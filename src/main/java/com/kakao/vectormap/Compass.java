package com.kakao.vectormap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kakao.vectormap.internal.IKakaoMapDelegate;

/**
 * 지도 위에 표시되는 나침반을 컨트롤하는 클래스
 */
public class Compass {
    private IKakaoMapDelegate delegate;
    private boolean backToNorthOnClick = true;
    private Object tag;

    public Compass(IKakaoMapDelegate mapDelegate) {
        delegate = mapDelegate;
    }

    /**
     * Only records the flag. Nothing is sent to the delegate here, so the map side matches it only
     * once setBackToNorthOnClick is called.
     */
    public Compass(IKakaoMapDelegate mapDelegate, boolean backToNorthOnClick) {
        delegate = mapDelegate;
        this.backToNorthOnClick = backToNorthOnClick;
    }

    /**
     * 나침반이 위치할 지,지도의 좌측 하단을 기준으로 좌표를 설정하고, 해당 좌표가 나침반의 어느지점에 앵커될 지 값을 설정한다.<br>
     * KakaoMaps는 각 비율에 따라서 설정되게 된다. 최대 좌표는 (1.0, 1.0), 최소좌표는 (0.0, 0.0)</p>
     *
     * @param anchor 클수록 해당 좌표가 나침반 우측에 위치한다.<br>
     *               범위는 0.0 ~ 1.0 이며 범위를 벗어나는 값은 0.0 또는 1.0으로 처리된다.
     * @param x      0 ~ 1.0 사이의 값. 클수록 지도의 우측에 위치하게 된다.
     * @param y      0 ~ 1.0 사이의 값. 클수록 지도의 상단에 위치하게 된다.
     */
    public void setPosition(final int anchor, final float x, final float y) {
        // Delegate failures are logged and swallowed, so callers get no RuntimeException from the
        // delegate through these methods.
        try {
            delegate.setCompassPosition(anchor, x, y);
        } catch (RuntimeException e) {
            MapLogger.e(e);
        }
    }

    /**
     * 나침반을 표시한다.
     */
    public void show() {
        try {
            delegate.setCompassVisible(true);
        } catch (RuntimeException e) {
            MapLogger.e(e);
        }
    }

    /**
     * 나침반을 숨긴다.
     */
    public void hide() {
        try {
            delegate.setCompassVisible(false);
        } catch (RuntimeException e) {
            MapLogger.e(e);
        }
    }

    /**
     * 나침반 클릭시 North 가 위로 오도록 설정한다.
     *
     * @param backToNorth 설정값.
     */
    synchronized public void setBackToNorthOnClick(boolean backToNorth) {
        // The cached flag is updated only after the delegate accepts the value. If the delegate
        // throws, isBackToNorthOnClick keeps returning the previous setting.
        try {
            delegate.setCompassBackToNorth(backToNorth);
            backToNorthOnClick = backToNorth;
        } catch (RuntimeException e) {
            MapLogger.e(e);
        }
    }

    /**
     * 나침반 클릭시 North 가 위로 오도록 하는 설정값을 받아온다.
     *
     * @return 유저의 클릭시 회전이 리셋되는 설정
     */
    @NonNull
    synchronized public boolean isBackToNorthOnClick() {
        return backToNorthOnClick;
    }

    /**
     * Object를 붙인다.
     * 이 객체는 해당 객체를 가리키는 레퍼런스만 관리하므로, 해당 객체를 호출하고 있는 쪽의 레퍼런스까지 삭제되지 않는 이상 GC에 의해 제거되지 않는다. 따라서 null 할당을 해주는 등의 명시적인 작업이 필요하다.
     * @param tag 붙이고자하는 임의의 객체
     */
    public void setTag(@Nullable Object tag) {
        this.tag = tag;
    }

    /**
     * Object를 가져온다.
     * @return Object 객체이다.
     */
    @Nullable
    public Object getTag() {
        return this.tag;
    }
}
