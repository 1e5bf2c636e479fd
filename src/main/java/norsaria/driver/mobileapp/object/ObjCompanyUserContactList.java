/*
 * Wraps a JSON "list" array of contact-number Items.
 */
package norsaria.driver.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 회사 사용자 연락처 목록
 */
public class ObjCompanyUserContactList {

    public static class Item {
        @SerializedName("manager_contact_num") public String managerContactNum = "";
    }

    @SerializedName("list")
    private ArrayList<Item> list = new ArrayList<>();

    public ArrayList<Item> getList() {
        return list;
    }
}
