/*
 * Keeps Google Maps Marker objects in the same id-keyed registry as the Daum version: a HashMap
 * from marker_id for lookup and an ArrayList in insertion order. addItem inserts or updates in
 * place, and delItem removes from both collections, each under m_lock_data_list. Item has no
 * visibility or update flags; it holds only identity, position, two state counts and the Marker.
 */
package norsaria.driver.mobileapp.object;

import com.google.android.gms.maps.model.Marker;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class ObjMapMakerGoogleList {
	@SerializedName("list")
	private HashMap<Integer, Item> hashMap = new HashMap<Integer, Item>();
	private ArrayList<Item> list = new ArrayList<Item>();
	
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
		 * Returns the listed code, for example SHOP gives 1.
		 */
		public int getMarkerTypeValue() {
			return value;
		}
	}
	
	/**
	 * setItem and setData leave state_4_count and state_5_count alone, so counts set through
	 * setCount survive a later addItem for the same id.
	 */
	public static class Item {
		public MARKER_TYPE marker_type;
		
		public int marker_id = 0;
		public String marker_name = "";
		public String marker_contact_num = "";
		public int state_4_count = 0;
		public int state_5_count = 0;
		public double locate_x = 0;
		public double locate_y = 0;
		
		public Marker marker = null;
		
		public void setCount(int state_4_count, int state_5_count) {
			this.state_4_count = state_4_count;
			this.state_5_count = state_5_count;
		}
		
		public void setItem(MARKER_TYPE marker_type, int marker_id, String marker_name, String marker_contact_num, double locate_x, double locate_y, Marker marker) {
			this.marker_id = marker_id;
			this.marker_type = marker_type;
			this.marker_name = marker_name;
			this.marker_contact_num = marker_contact_num;
			this.locate_x = locate_x;
			this.locate_y = locate_y;
			this.marker = marker;
		}
		
		public void setData(Item source) {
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
	 * Looks the entry up by item.marker_id, so any object with that id removes the stored one. An
	 * unknown id changes nothing, and a null item throws NullPointerException.
	 */
	public void delItem(Item item) {
		synchronized (m_lock_data_list) {
			Item markerItem = hashMap.get(item.marker_id);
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
	public Item getItem(int marker_id) {
		if (null == hashMap) {
			hashMap = new HashMap<Integer, Item>();
		}
		return hashMap.get(marker_id);
	}
	
	/**
	 * Returns the live list, not a copy, so changes made through it do not reach hashMap.
	 */
	public ArrayList<Item> getList() {
		return list;
	}
	
	public boolean isItem(int marker_id) {
		if (null == hashMap) {
			hashMap = new HashMap<Integer, Item>();
		}
		return hashMap.containsKey(marker_id);
	}
	
	/**
	 * A repeated marker_id updates and returns the existing Item instead of adding a second entry.
	 * For example, two calls with id 3 leave one Item holding the later position and Marker. A new
	 * id is appended to both collections.
	 */
	public Item addItem(MARKER_TYPE marker_type, int marker_id, String marker_name, String marker_contact_num, double locate_x, double locate_y, Marker marker) {
		Item markerItem = hashMap.get(marker_id);
		synchronized (m_lock_data_list) {
			if (null == markerItem) {
				markerItem = new Item();			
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
