/*
 * Tracks Naver map markers by int id in a HashMap, plus an ArrayList that holds the same
 * markerItem instances in insertion order. It uses the same upsert, delete and lookup flow as
 * ObjMapMakerList. Besides the marker and its position, each markerItem carries two order counts,
 * a login value, an overlay image and company level ids. markerItem and polyItem both pair a show
 * flag with a one-shot update flag: setShowUpdate raises the update flag and isUpdate consumes it.
 * This container does not store polyItem, which wraps a PathOverlay with its start and end points.
 */
package norsaria.driver.mobileapp.object;

import com.google.gson.annotations.SerializedName;
import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.overlay.Marker;
import com.naver.maps.map.overlay.OverlayImage;
import com.naver.maps.map.overlay.PathOverlay;

import java.util.ArrayList;
import java.util.HashMap;

public class ObjMapMakerNaverList {

    /**
     * A Naver PathOverlay together with its two end points. setItem and setData never touch
     * state_cd or the two flags.
     */
    public static class polyItem {
        public String marker_name;
        public boolean is_show;     // 화면에 보여주기 여부
        public boolean is_update;   // 갱신 여부

        public LatLng start_point;
        public LatLng end_point;

        public int state_cd;

        public PathOverlay path;

        public void setItem(String _name, LatLng _start, LatLng _end, PathOverlay _path)
        {
            marker_name			= _name;
            start_point			= _start;
            end_point			= _end;
            path                = _path;
        }

        /**
         * Copies the name, the points and the path by reference; is_show, is_update and state_cd
         * keep this item's own values.
         */
        public void setData(polyItem _src) {
            if( _src == null )
                return;

            marker_name			= _src.marker_name;
            start_point			= _src.start_point;
            end_point			= _src.end_point;
            path			    = _src.path;
        }

        /**
         * Records the new visibility and marks the item as changed, even when the value is the
         * same as before.
         */
        public void setShowUpdate(boolean _bShow){ is_show = _bShow; is_update = true; }
        public boolean isShow() { return is_show; }
        /**
         * Read-and-clear: after setShowUpdate(true), the first call returns true and resets the
         * flag, and later calls return false until the next setShowUpdate.
         */
        public boolean isUpdate() { if( is_update ) { is_update=false; return true; } return false; }

        public polyItem() {
            marker_name         = new String("");
            is_show             = false;
            is_update           = false;
            start_point         = null;
            end_point           = null;

            state_cd = 0;
            path    = null;
        }
    }

    /**
     * The codes 0 to 3 are given explicitly, so getMarkerTypeValue stays the same if the constants
     * are reordered.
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
     * Per-marker state; only some of its fields are written through setItem and setData, and the
     * rest are assigned directly by callers.
     */
    public static class markerItem {
        public MARKER_TYPE marker_type;
        public int marker_id;
        public String marker_name;      // 회사이름, 매장이름, 운전자 이름
        public String marker_contact_num; // 매장연락처, 운전자연락처
        public int state_4_count;       // 기사 배차중인 오더 카운트
        public int state_5_count;       // 기사 배송중인 오더 카운트
        public boolean is_show;     // 화면에 보여주기 여부
        public boolean is_update;   // 갱신 여부
        public int is_login;    // 로그인 중 인지 여부

        /**
         * Not set by setItem, setData or addItem; it keeps null until a caller assigns it.
         */
        public OverlayImage bitmap;

        public double locate_x;
        public double locate_y;

        public Marker marker;

        // 계층정보
        public int company_level_0_id;
        public int company_level_1_id;
        public int company_level_2_id;
        public int company_level_3_id;
        public int company_level_4_id;
        public int company_parent_id;   // 직속 부모 아이디
        public int company_id;

        /**
         * Overwrites only the id, type, name, contact, position and marker. The counts, flags,
         * login value, bitmap and company ids are left as they were, so an update through addItem
         * keeps them.
         */
        public void setItem(MARKER_TYPE type, int _marker_id, String _marker_name, String _marker_contact_num, double _locate_x, double _locate_y, Marker _marker)
        {
            marker_id 			        = _marker_id;
            marker_type			        = type;
            marker_name			        = _marker_name;
            marker_contact_num	        = _marker_contact_num;
            locate_x			        = _locate_x;
            locate_y			        = _locate_y;
            marker                      = _marker;
        }

        /**
         * A shallow copy of the same seven fields setItem writes; a null source is ignored.
         */
        public void setData(markerItem _src) {
            if( _src == null )
                return;

            marker_id 			= _src.marker_id;
            marker_type			= _src.marker_type;
            marker_name			= _src.marker_name;
            marker_contact_num	= _src.marker_contact_num;
            locate_x			= _src.locate_x;
            locate_y			= _src.locate_y;
            marker			    = _src.marker;
        }

        /**
         * Replaces both counts together; it does not raise is_update.
         */
        public void setCount(int _state_4_count, int _state_5_count){ state_4_count = _state_4_count; state_5_count = _state_5_count; }
        public void setShowUpdate(boolean _bShow){ is_show = _bShow; is_update = true; }
        /**
         * Sets the flag directly, so setUpdate(false) drops a pending change without touching
         * is_show.
         */
        public void setUpdate(boolean _bUpdate) {is_update = _bUpdate;}
        public boolean isShow() { return is_show; }
        /**
         * Consumes the flag once, the same way polyItem.isUpdate does.
         */
        public boolean isUpdate() { if( is_update ) { is_update=false; return true; } return false; }

        public markerItem() {
            marker_id           = 0;
            marker_name         = new String("");
            marker_contact_num  = new String("");
            state_4_count       = 0;
            state_5_count       = 0;
            is_show             = false;
            is_update           = false;
            is_login            = 0;
            locate_x            = 0.0;
            locate_y            = 0.0;
            bitmap              = null;
            marker              = null;

            // 계층정보
            company_level_0_id  = 0;
            company_level_1_id  = 0;
            company_level_2_id  = 0;
            company_level_3_id  = 0;
            company_level_4_id  = 0;
            company_parent_id   = 0;
            company_id          = 0;
        }
    }

    /**
     * An index from marker_id to its markerItem; the annotation names this field "list" for Gson.
     */
    @SerializedName("list")
    private HashMap<Integer, markerItem> hashMap;
    private ArrayList<markerItem> list;
    /**
     * Guards the paired updates of hashMap and list in addItem and delItem.
     */
    private final Object m_lock_data_list = new Object();

    public ObjMapMakerNaverList() {
        hashMap = new HashMap<>();
        list = new ArrayList<>();
    }

    /**
     * Upserts by marker_id. A new id gets a fresh markerItem, with constructor defaults for every
     * field not passed, and it is appended to both collections. A known id is updated in place by
     * setItem, so its counts, flags and company ids survive. The stored item is returned either
     * way.
     */
    public markerItem addItem(MARKER_TYPE type, int marker_id, String marker_name, String marker_contact_num, double locate_x, double locate_y, Marker marker) {
        markerItem item = hashMap.get( marker_id );
        synchronized (m_lock_data_list) {
            if( item == null ) {
                // 없으면 추가
                item = new markerItem();
                item.marker_id              = marker_id;
                item.marker_type            = type;
                item.marker_name            = marker_name;
                item.marker_contact_num     = marker_contact_num;
                item.locate_x               = locate_x;
                item.locate_y               = locate_y;
                item.marker                 = marker;

                hashMap.put(marker_id, item);
                list.add(item);
            } else {
                item.setItem(type, marker_id, marker_name, marker_contact_num, locate_x, locate_y, marker);
                int listIndex = list.indexOf(item);
                if (-1 < listIndex) {
                    markerItem item2 = list.get(listIndex);
                    item2.setData(item);
                }
            }
        }

        return item ;
    }

    /**
     * Removes by id rather than by reference, from the map and then from the list, which compares
     * by identity. An unknown id does nothing.
     */
    public void delItem(markerItem delItem) {
        synchronized (m_lock_data_list) {
            markerItem findItem = hashMap.get(delItem.marker_id);
            if (findItem != null) {
                hashMap.remove(findItem.marker_id);
                if (-1 < list.indexOf(findItem))
                    list.remove(findItem);
            }
        }
    }

    public void clear() {
        if( list != null )
            list.clear();

        if( hashMap != null )
            hashMap.clear();
    }

    /**
     * Returns null for an unknown id. A null map is replaced with an empty one first.
     */
    public markerItem getItem(int marker_id)
    {
        if( hashMap == null )
            hashMap = new HashMap<>();
        markerItem item = hashMap.get( marker_id );
        return item ;
    }

    /**
     * Uses the same null-map guard as getItem; returns true when marker_id has an entry.
     */
    public boolean isItem(int marker_id)
    {
        if( hashMap == null )
            hashMap = new HashMap<>();
        return hashMap.containsKey( marker_id );
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<markerItem> getList() {
        return list;
    }

}
