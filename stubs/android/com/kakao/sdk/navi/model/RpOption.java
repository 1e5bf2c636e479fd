// Stand-in for the Kakao SDK v2 navi (com.kakao.sdk:v2-navi): route search option, with Kakao Navi's codes.
package com.kakao.sdk.navi.model;

public enum RpOption {
    FAST("1"), FREE("2"), SHORTEST("3"), NO_AUTO("4"), WIDE("5"), HIGHWAY("6"), NORMAL("8");

    final String value;

    RpOption(String value) {
        this.value = value;
    }
}
