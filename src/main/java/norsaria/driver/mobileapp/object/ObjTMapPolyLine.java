/*
 * Parses a GeoJSON-style route response into a flat, ordered list of x/y points. The constructor
 * walks every entry in "features" and appends the coordinate pairs of LineString geometries. Other
 * geometry types add nothing, and getList returns the same list as the public field.
 */
package norsaria.driver.mobileapp.object;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObjTMapPolyLine {

    public static class Item {
        public double x_pos = 0;
        public double y_pos = 0;
    }

    private int m_n_distance = 0;
    public ArrayList<Item> list = new ArrayList<Item>();

    /**
     * A missing key or a non-numeric coordinate throws JSONException. An empty features array
     * gives an empty list.
     */
    public ObjTMapPolyLine(String strJson) throws JSONException {
        JSONObject jsonObj = new JSONObject(strJson);
        JSONArray featureArray = jsonObj.getJSONArray("features");
        for (int n = 0; n < featureArray.length(); ++n) {
            JSONObject featureObj_0 = featureArray.getJSONObject(n);

            // required; throws if the feature has no properties
            featureObj_0.getJSONObject("properties");

            JSONObject geometryObj = featureObj_0.getJSONObject("geometry");
            String type = geometryObj.getString("type");
            if (type.equals("LineString")) {
                JSONArray coordArray = geometryObj.getJSONArray("coordinates");

                for (int j = 0; j < coordArray.length(); ++j) {
                    Item item1 = new Item();

                    // Each coordinate is an [x, y] array. Only its first two values are read, so
                    // any third value is ignored.
                    JSONArray coordArray1 = coordArray.getJSONArray(j);
                    item1.x_pos = coordArray1.getDouble(0);
                    item1.y_pos = coordArray1.getDouble(1);

                    list.add(item1);
                }
            }
        } // for..
    }

    public int getDistance()
    {
        return m_n_distance;
    }

    public ArrayList<Item> getList()
    {
        return list;
    }
}
