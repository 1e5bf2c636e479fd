/*
 * Keeps the Daum map markers, holding each one twice: a HashMap from marker_id for lookup and an
 * ArrayList in insertion order for iteration. addItem inserts a new markerItem into both
 * collections or updates the existing one in place, and delItem removes it from both; each works
 * under m_lock_data_list. clear, getItem, isItem and getList take no lock. markerItem and polyItem
 * carry an is_update flag that setShowUpdate raises and isUpdate reads and clears, so each
 * visibility change is reported once.
 */
package norsaria.driver.mobileapp.object;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

import net.daum.mf.map.api.MapPOIItem;
import net.daum.mf.map.api.MapPoint;
import net.daum.mf.map.api.MapPolyline;

import norsaria.driver.mobileapp.ui.map.fragment.DriverControlDaumMapBoundsFragment;

public class ObjMapMakerDaumList {
	@SerializedName("list")
	private HashMap<Integer, markerItem> hashMap = new HashMap<Integer, markerItem>();
	/**
	 * Holds the same objects as hashMap's values, in insertion order. The two must stay in step,
	 * since getList hands out this list while lookups go through the map.
	 */
	private ArrayList<markerItem> list = new ArrayList<markerItem>();
	
	//**********************************************************
	// - 잠금 객체
	//**********************************************************
	private final Object m_lock_data_list = new Object();

	public enum MARKER_TYPE {
		CUSTOMER(0), SHOP(1), DRIVER(2), DIFFDRIVER(3);
		private int value;
		private MARKER_TYPE(int value) {
			this.value = value;
		}
		/**
		 * Returns the code given in the constant list, for example DRIVER gives 2. It equals
		 * ordinal() only while the constants keep their current order.
		 */
		public int getMarkerTypeValue() {
			return value;
		}
	}
	
	/**
	 * A route line between start_point and end_point, using the same show/update handshake as
	 * markerItem.
	 */
	public static class polyItem {
		public String marker_name = "";
		public MapPolyline path = null;
		
		public boolean is_show = false;
		public boolean is_update = false;
		
		public MapPoint start_point = null;
		public MapPoint end_point = null;
		public int state_cd = 0;
		
		public boolean isShow() {
			return is_show;
		}
		public void setShowUpdate(boolean is_show) {
			this.is_show = is_show;
			is_update = true;
		}
		/**
		 * Read-and-clear: returns true only on the first call after setShowUpdate. For example,
		 * setShowUpdate(false) followed by two calls gives true, then false.
		 */
		public boolean isUpdate() {
			if (is_update) {
				is_update = false;
				return true;
			}
			return false;
		}
	}
	
	/**
	 * One marker entry. setItem and setData write only the id, type, name, contact number,
	 * position and MapPOIItem. Counts, visibility, bitmap, the fragment object and company ids
	 * therefore persist across addItem updates.
	 */
	public static class markerItem {
		public MARKER_TYPE marker_type;
		
		public int marker_id = 0;
		public String marker_name = "";
		public String marker_contact_num = "";
		public int state_4_count = 0;
		public int state_5_count = 0;
		public double locate_x = 0;
		public double locate_y = 0;
		public int is_login = 0;
		
		public boolean is_show = false;
		public boolean is_update = false;
		
		public Bitmap bitmap = null;
		public DriverControlDaumMapBoundsFragment.daumMarkerObject object = null;
		public MapPOIItem marker = null;
		
		public int company_level_0_id = 0;
		public int company_level_1_id = 0;
		public int company_level_2_id = 0;
		public int company_level_3_id = 0;
		public int company_level_4_id = 0;
		public int company_parent_id = 0;
		public int company_id = 0;
		
		public boolean isShow() {
			return is_show;
		}
		
		/**
		 * Counts are only stored here; addItem never changes them.
		 */
		public void setCount(int state_4_count, int state_5_count) {
			this.state_4_count = state_4_count;
			this.state_5_count = state_5_count;
		}
		
		public void setShowUpdate(boolean is_show) {
			this.is_show = is_show;
			is_update = true;
		}
		
		public boolean isUpdate() {
			if (is_update) {
				is_update = false;
				return true;
			}
			return false;
		}
		
		public void setUpdate(boolean is_update) {
			this.is_update = true;
		}
	
		public void setItem(MARKER_TYPE marker_type, int marker_id, String marker_name, String marker_contact_num, double locate_x, double locate_y, MapPOIItem marker) {
			this.marker_id = marker_id;
			this.marker_type = marker_type;
			this.marker_name = marker_name;
			this.marker_contact_num = marker_contact_num;
			this.locate_x = locate_x;
			this.locate_y = locate_y;
			this.marker = marker;
		}
		
		/**
		 * A null source is ignored. Otherwise it copies the same seven fields setItem writes,
		 * sharing the source's MapPOIItem reference.
		 */
		public void setData(markerItem source) {
			if (null == source)
				return;
			
			this.marker_id = source.marker_id;
			this.marker_type = source.marker_type;
			this.marker_name = source.marker_name;
			this.marker_contact_num = source.marker_contact_num;
			this.locate_x = source.locate_x;
			this.locate_y = source.locate_y;
			this.marker = source.marker;
		}
	}
	
	/**
	 * Empties both collections without taking m_lock_data_list.
	 */
	public void clear() {
		if (null != list) {
			list.clear();
		}
		if (null != hashMap) {
			hashMap.clear();
		}
	}
	
	/**
	 * Looks the entry up by item.marker_id, so any object with the same id removes the stored one.
	 * An unknown id changes nothing, and a null item throws NullPointerException.
	 */
	public void delItem(markerItem item) {
		synchronized (m_lock_data_list) {
			markerItem markerItem = hashMap.get(item.marker_id);
			if (null != markerItem) {
				hashMap.remove(markerItem.marker_id);
				if (-1 < list.indexOf(markerItem))
					list.remove(markerItem);
			}
		}
	}
	
	/**
	 * Returns null for an unknown id; a null map is replaced with an empty one first.
	 */
	public markerItem getItem(int marker_id) {
		if (null == hashMap) {
			hashMap = new HashMap<Integer, markerItem>();
		}
		return hashMap.get(marker_id);
	}
	
	/**
	 * Returns the live list, not a copy, so changes made through it do not reach hashMap.
	 */
	public ArrayList<markerItem> getList() {
		return list;
	}
	
	public boolean isItem(int marker_id) {
		if (null == hashMap) {
			hashMap = new HashMap<Integer, markerItem>();
		}
		return hashMap.containsKey(marker_id);
	}
	
	/**
	 * Entries are keyed by marker_id. A new id creates a markerItem and appends it to both
	 * collections. A known id updates the stored object in place and returns that same object, so
	 * references held by callers or by the list see the new values. For example, two calls with id
	 * 7 leave one entry whose position comes from the later call.
	 */
	public markerItem addItem(MARKER_TYPE marker_type, int marker_id, String marker_name, String marker_contact_num, double locate_x, double locate_y, MapPOIItem marker) {
		markerItem markerItem = hashMap.get(marker_id);
		synchronized (m_lock_data_list) {
			if (null == markerItem) {
				markerItem = new markerItem();			
				markerItem.marker_id = marker_id;
				markerItem.marker_type = marker_type;
				markerItem.marker_name = marker_name;
				markerItem.marker_contact_num = marker_contact_num;
				markerItem.locate_x = locate_x;
				markerItem.locate_y = locate_y;
				markerItem.marker = marker;
				
				hashMap.put(marker_id, markerItem);
				
				list.add(markerItem);
			} else {
				markerItem.setItem(marker_type, marker_id, marker_name, marker_contact_num, locate_x, locate_y, marker);
				
				int idx = list.indexOf(markerItem);
				if (-1 < idx)
					list.get(idx).setData(markerItem);
			}		
			
			
			return markerItem;
		}
	}
}
