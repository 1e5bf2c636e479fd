package norsaria.driver.mobileapp.object;

/**
 * FCM 으로 받은 푸시 메세지
 */
public class ObjPushMessage {
    public String push_title = "";
    public String push_body = "";
}
