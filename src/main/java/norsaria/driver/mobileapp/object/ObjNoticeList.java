/*
 * Collects notices that Gson reads from the JSON key "list". add skips any notice whose nid is
 * already present, and SortNidAsc orders notices by ascending nid.
 */
package norsaria.driver.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * 공지사항 관련 클래스.
 */

public class ObjNoticeList {

    public static class Item {
        @SerializedName("nid") public long nid;
        @SerializedName("head") public String head;
        @SerializedName("body") public String body;
        @SerializedName("reg_person") public String reg_person;
        @SerializedName("img_url") public String img_url;
        @SerializedName("reg_date") public String reg_date;
        @SerializedName("notice_last_nid") public long notice_last_nid;

        /**
         * Defaults the text fields to empty strings; nid keeps Java's default of 0.
         */
        public Item() {
            head = new String("");
            body = new String("");
            reg_person = new String("");
            img_url = new String("");
            reg_date = new String("");
            notice_last_nid = 0;
        }
    }

    @SerializedName("list")
    private ArrayList<Item> list;

    public ObjNoticeList() {
        list = new ArrayList<>();
    }

    /**
     * Scans the list linearly by nid. If an equal nid exists, the new item is dropped and the
     * first one stays, so adding nids 5, 3, 5 keeps two items.
     */
    public void add(Item item) {
        boolean isFind = false;
        for( Item tmp : list ) {
            if( tmp.nid == item.nid ) {
                isFind = true;
                break;
            }
        }
        if( !isFind )
            list.add(item);
    }

    public ArrayList<Item> getList() {
        return list;
    }

    /**
     * Compares with == and < instead of subtracting, so two long nids whose difference lies
     * outside int range still order correctly; for example, nid 2 sorts before nid 9.
     */
    public static final Comparator<ObjNoticeList.Item> SortNidAsc = new Comparator<ObjNoticeList.Item>() {
        @Override
        public int compare(ObjNoticeList.Item a, ObjNoticeList.Item b) {
            if( a.nid == b.nid )
                return 0;
            else if( a.nid < b.nid )
                return -1;
            return 1;
        }
    };
}
