/*
 * Keeps a registry of map markers keyed by an int id. Each Item holds a marker's type, name, info,
 * contact number and coordinates, plus a marker object from the Daum, Google or Naver map library,
 * and setItem or addItem fill at most one of those three slots. addItem either puts a new Item
 * into both a HashMap for id lookup and an ArrayList in insertion order, or updates the existing
 * Item in place. delItem removes an Item from both collections. The map and the list hold the same
 * Item instances, so a change made through getItem also shows through getList. addItem and delItem
 * take a private lock; getItem, getList and clear do not.
 */
package norsaria.driver.mobileapp.object;

import com.google.android.gms.maps.model.Marker;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

import net.daum.mf.map.api.MapPOIItem;

public class ObjMapMakerList {

    /**
     * The codes are given explicitly, so getMarkerTypeValue stays the same even if the constants
     * are reordered, unlike ordinal().
     */
    public enum MARKER_TYPE {
        CUSTOMER(0),
        SHOP(1),
        DRIVER(2),
        DIFFDRIVER(3);

        private int value;
        MARKER_TYPE(int value) { this.value = value; }
        public int getMarkerTypeValue() { return this.value; }
    }

    /**
     * A mutable record for one marker. Its fields are public and are written directly by addItem
     * as well as through setItem and setData.
     */
    public static class Item {
        public MARKER_TYPE marker_type;
        public int marker_id;
        public String marker_name;      // 회사이름, 매장이름, 운전자
        public String marker_info;      // 회사정보
        public String marker_contact_num; // 매장연락처, 운전자연락처

        /**
         * Plain coordinates stored next to the map-library marker; nothing here keeps them in step
         * with that marker object's own position.
         */
        public double locate_x;
        public double locate_y;

        public MapPOIItem daum_marker;
        public com.google.android.gms.maps.model.Marker google_marker;
        public com.naver.maps.map.overlay.Marker naver_marker;

        /**
         * Overwrites every data field, attaches a Daum marker and clears the Google and Naver
         * slots, so only the given library's marker remains.
         */
        public void setItem(MARKER_TYPE type, int _marker_id, String _marker_name, String _marker_info, String _marker_contact_num,
                            double _locate_x, double _locate_y, MapPOIItem _marker)
        {
            marker_id 			= _marker_id;
            marker_type			= type;
            marker_name			= _marker_name;
            marker_info			= _marker_info;
            marker_contact_num	= _marker_contact_num;
            locate_x			= _locate_x;
            locate_y			= _locate_y;
            daum_marker			= _marker;
            google_marker		= null;
            naver_marker		= null;
        }

        /**
         * Google overload: the same field writes, but only google_marker is kept and the other two
         * slots are nulled.
         */
        public void setItem(MARKER_TYPE type, int _marker_id, String _marker_name, String _marker_info, String _marker_contact_num,
                            double _locate_x, double _locate_y, Marker _marker)
        {
            marker_id 			= _marker_id;
            marker_type			= type;
            marker_name			= _marker_name;
            marker_info			= _marker_info;
            marker_contact_num	= _marker_contact_num;
            locate_x			= _locate_x;
            locate_y			= _locate_y;
            daum_marker			= null;
            google_marker		= _marker;
            naver_marker		= null;
        }

        /**
         * Naver overload: the same field writes, but only naver_marker is kept and the other two
         * slots are nulled.
         */
        public void setItem(MARKER_TYPE type, int _marker_id, String _marker_name, String _marker_info, String _marker_contact_num,
                            double _locate_x, double _locate_y, com.naver.maps.map.overlay.Marker _marker)
        {
            marker_id 			= _marker_id;
            marker_type			= type;
            marker_name			= _marker_name;
            marker_info			= _marker_info;
            marker_contact_num	= _marker_contact_num;
            locate_x			= _locate_x;
            locate_y			= _locate_y;
            daum_marker			= null;
            google_marker		= null;
            naver_marker		= _marker;
        }

        /**
         * Makes a shallow copy of every field from _src, marker references included, so both Items
         * then point at the same marker objects. A null source leaves this Item unchanged.
         */
        public void setData(Item _src) {
            if( _src == null )
                return;

            marker_id 			= _src.marker_id;
            marker_type			= _src.marker_type;
            marker_name			= _src.marker_name;
            marker_info			= _src.marker_info;
            marker_contact_num	= _src.marker_contact_num;
            locate_x			= _src.locate_x;
            locate_y			= _src.locate_y;
            daum_marker			= _src.daum_marker;
            google_marker		= _src.google_marker;
            naver_marker		= _src.naver_marker;
        }

        /**
         * Starts with empty strings rather than null and with no marker. marker_type is left null,
         * so reading it before setItem or addItem gives null.
         */
        public Item() {
            marker_id 			= 0;
            marker_name			= new String("");
            marker_info			= new String("");
            marker_contact_num  = new String("");
            locate_x            = 0;
            locate_y            = 0;
            daum_marker         = null;
            google_marker       = null;
            naver_marker        = null;
        }
    }
    /**
     * An index from marker_id to its Item; the annotation names this field "list" for Gson.
     */
    @SerializedName("list")
    private HashMap<Integer, Item> hashMap;
    /**
     * Holds the same Items as hashMap, in the order they were first added. getList hands out this
     * live list, not a copy.
     */
    private ArrayList<Item> list;
    /**
     * Guards the paired updates of hashMap and list in addItem and delItem.
     */
    private final Object m_lock_data_list = new Object();

    public ObjMapMakerList() {
        hashMap = new HashMap<>();
        list = new ArrayList<>();
    }

    /**
     * Upserts by marker_id. A new id creates an Item and appends it to both collections; a known
     * id overwrites the existing Item in place through setItem, so its list position is kept.
     * Either way the stored Item is returned. Example: calling addItem(SHOP, 7, ...) twice leaves
     * one entry for 7, holding the second call's values.
     */
    public Item addItem(MARKER_TYPE type, int marker_id, String marker_name, String marker_info, String marker_contact_num,
                        double locate_x, double locate_y, MapPOIItem daum_marker) {
        Item item = hashMap.get( marker_id );
        synchronized (m_lock_data_list) {
            if( item == null ) {
                // 없으면 추가
                item = new Item();
                item.marker_id = marker_id;
                item.marker_type = type;
                item.marker_name = marker_name;
                item.marker_contact_num = marker_contact_num;
                item.locate_x = locate_x;
                item.locate_y = locate_y;
                item.marker_info = marker_info;
                item.daum_marker = daum_marker;
                item.google_marker = null;
                item.naver_marker = null;

                hashMap.put(marker_id, item);
                list.add(item);
            } else {
                item.setItem(type, marker_id, marker_name, marker_info, marker_contact_num, locate_x, locate_y, daum_marker);
                // indexOf matches by identity because Item does not override equals, and the list
                // holds the same instance the map returned.
                int listIndex = list.indexOf(item);
                if (-1 < listIndex) {
                    Item item2 = list.get(listIndex);
                    item2.setData(item);
                }
            }
        }

        return item ;
    }

    /**
     * The Google overload of the same upsert; only the marker slot that gets filled is different.
     */
    public Item addItem(MARKER_TYPE type, int marker_id, String marker_name, String marker_info, String marker_contact_num,
                        double locate_x, double locate_y, Marker google_marker) {
        Item item = hashMap.get( marker_id );
        synchronized (m_lock_data_list) {
            if( item == null ) {
                // 없으면 추가
                item = new Item();
                item.marker_id = marker_id;
                item.marker_type = type;
                item.marker_name = marker_name;
                item.marker_contact_num = marker_contact_num;
                item.locate_x = locate_x;
                item.locate_y = locate_y;
                item.daum_marker = null;
                item.marker_info = marker_info;
                item.google_marker = google_marker;
                item.naver_marker = null;

                hashMap.put(marker_id, item);
                list.add(item);
            } else {
                item.setItem(type, marker_id, marker_name, marker_info, marker_contact_num, locate_x, locate_y, google_marker);
                int listIndex = list.indexOf(item);
                if (-1 < listIndex) {
                    Item item2 = list.get(listIndex);
                    item2.setData(item);
                }
            }
        }

        return item ;
    }

    /**
     * The Naver overload of the same upsert; only the marker slot that gets filled is different.
     */
    public Item addItem(MARKER_TYPE type, int marker_id, String marker_name, String marker_info, String marker_contact_num,
                        double locate_x, double locate_y, com.naver.maps.map.overlay.Marker naver_marker) {
        Item item = hashMap.get( marker_id );
        synchronized (m_lock_data_list) {
            if( item == null ) {
                // 없으면 추가
                item = new Item();
                item.marker_id = marker_id;
                item.marker_type = type;
                item.marker_name = marker_name;
                item.marker_contact_num = marker_contact_num;
                item.locate_x = locate_x;
                item.locate_y = locate_y;
                item.daum_marker = null;
                item.google_marker = null;
                item.marker_info = marker_info;
                item.naver_marker = naver_marker;

                hashMap.put(marker_id, item);
                list.add(item);
            } else {
                item.setItem(type, marker_id, marker_name, marker_info, marker_contact_num, locate_x, locate_y, naver_marker);
                int listIndex = list.indexOf(item);
                if (-1 < listIndex) {
                    Item item2 = list.get(listIndex);
                    item2.setData(item);
                }
            }
        }

        return item ;
    }


    /**
     * Finds the stored Item by delItem.marker_id rather than by reference, so any Item carrying
     * the same id removes it. An unknown id does nothing, and a null argument throws
     * NullPointerException when its field is read.
     */
    public void delItem(Item delItem) {
        synchronized (m_lock_data_list) {
            Item findItem = hashMap.get(delItem.marker_id);
            if (findItem != null) {
                hashMap.remove(findItem.marker_id);
                // list.remove(Object) also matches by identity; the indexOf check only skips the
                // call when the Item is not in the list.
                if (-1 < list.indexOf(findItem))
                    list.remove(findItem);
            }
        }
    }

    /**
     * Empties both collections; each one is skipped if that field is null.
     */
    public void clear() {
        if( list != null )
            list.clear();

        if( hashMap != null )
            hashMap.clear();
    }

    /**
     * Returns the stored Item for marker_id, or null when there is none. A null map is first
     * replaced with an empty one, so the lookup cannot throw.
     */
    public Item getItem(int marker_id)
    {
        if( hashMap == null )
            hashMap = new HashMap<>();
        Item item = hashMap.get( marker_id );
        return item ;
    }

    /**
     * Returns the live list, so callers see later additions and removals, and any edits they make
     * reach the stored data.
     */
    public ArrayList<Item> getList() {
        return list;
    }

}
