// Stand-in for the Kakao SDK v2 navi (com.kakao.sdk:v2-navi): options of a route guidance.
package com.kakao.sdk.navi.model;

import org.json.JSONException;
import org.json.JSONObject;

public class NaviOption {
    private final CoordType coordType;
    private final VehicleType vehicleType;
    private final RpOption rpOption;

    public NaviOption(CoordType coordType, VehicleType vehicleType, RpOption rpOption) {
        this.coordType = coordType;
        this.vehicleType = vehicleType;
        this.rpOption = rpOption;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        if (coordType != null) json.put("coord_type", coordType.value);
        if (vehicleType != null) json.put("vehicle_type", vehicleType.value);
        if (rpOption != null) json.put("rpoption", rpOption.value);
        return json;
    }
}
