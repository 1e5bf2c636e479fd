/*
 * Driver records in a ConcurrentHashMap keyed by driver_id. Unlike the plain driver container, add
 * keeps the first object for an id and ignores later ones, while set only merges into an id
 * already present. Both report true in every case.
 */
package norsaria.driver.mobileapp.manager;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import norsaria.driver.mobileapp.object.ObjDriverControl;

public class ContainerDriverUserPool {

    private ConcurrentHashMap<Integer,ObjDriverControl> m_map;

    public ContainerDriverUserPool() {
        m_map = new ConcurrentHashMap<Integer,ObjDriverControl>(500);
    }

    /**
     * A duplicate id leaves the stored object as it was; call set to update it.
     */
    public boolean add(ObjDriverControl driver) {
        if (m_map.containsKey(driver.driver_id) == false) {
            m_map.put(driver.driver_id, driver);
        }
        return true;
    }

    /**
     * Clears the pool, then adds the non-null items, so the first occurrence of a repeated id
     * wins.
     */
    public void addAll(ArrayList<ObjDriverControl> _list) {
        m_map.clear();
        for (ObjDriverControl item : _list) {
            if (item != null) {
                this.add(item);
            }
        }
    }

    public void clear() {
        m_map.clear();
    }

    public boolean containsKey(int driver_id) {
        return m_map.containsKey(driver_id);
    }

    public ObjDriverControl get(int driver_id) {
        if (m_map.containsKey(driver_id) == true) {
            return m_map.get(driver_id);
        }
        return null;
    }

    /**
     * Null rather than an empty list when the pool is empty.
     */
    public ArrayList<ObjDriverControl> getList() {
        if (m_map.size() == 0) {
            return null;
        }
        return new ArrayList<ObjDriverControl>(m_map.values());
    }

    public int getSize() {
        if (m_map == null)
            return 0;
        return m_map.size();
    }

    public void remove(int driver_id) {
        if (m_map.containsKey(driver_id) == true) {
            m_map.remove(driver_id);
        }
    }

    /**
     * Unknown ids are ignored, so set never inserts.
     */
    public boolean set(ObjDriverControl driver) {
        if (m_map.containsKey(driver.driver_id) == true) {
            m_map.get(driver.driver_id).setData(driver);
        }
        return true;
    }
}
