package norsaria.driver.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson wrapper for the "list" array. getList returns the live list, so caller changes alter this
 * object.
 */
public class ObjDriverControlList {
    @SerializedName("list")
    private ArrayList<ObjDriverControl> list = new ArrayList<>();
    public ArrayList<ObjDriverControl> getList() {
        return list;
    }

    public ObjDriverControlList() {
    }
}
