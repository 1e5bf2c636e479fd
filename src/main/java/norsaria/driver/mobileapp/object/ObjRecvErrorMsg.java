package norsaria.driver.mobileapp.object;

/**
 * 서버 오류 메세지
 */
public class ObjRecvErrorMsg {
}
