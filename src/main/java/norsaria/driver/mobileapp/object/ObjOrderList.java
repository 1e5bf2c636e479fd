/*
 * Receives a JSON "list" array as ObjOrder objects; getList returns that live list, which stays
 * empty when the key is missing.
 */
package norsaria.driver.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ObjOrderList
{
    @SerializedName("list")                        private ArrayList<ObjOrder> list = new ArrayList<>();

    public ArrayList<ObjOrder> getList()
    {
        return list;
    }
}
