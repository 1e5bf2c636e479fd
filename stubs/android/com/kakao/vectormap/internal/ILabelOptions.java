// Stand-in for the Kakao Map SDK v2 (com.kakao.maps.open:android): the fields every label option has.
package com.kakao.vectormap.internal;

public abstract class ILabelOptions {
    public String labelId;
    public long rank = 0;
    public String[] texts;
    public boolean visible = true;
}
