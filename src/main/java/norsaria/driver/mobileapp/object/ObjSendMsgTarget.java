package norsaria.driver.mobileapp.object;

/**
 * 메세지를 보낼 대상
 */
public class ObjSendMsgTarget {
    public int target_id = 0;
    public String target_name = "";
}
