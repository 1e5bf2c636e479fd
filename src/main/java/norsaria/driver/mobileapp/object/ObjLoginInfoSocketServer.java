/*
 * Plain holder of socket login results with no JSON key annotations. Each int starts at 0 and each
 * message string starts empty until assigned.
 */
package norsaria.driver.mobileapp.object;

/**
 * 소켓 서버(동기화/실시간) 로그인 결과
 */
public class ObjLoginInfoSocketServer {
    public int result_value = 0;
    public int encrypt_value = 0;
    public int server_ticks_sec = 0;
    public int driver_baecha_hold_sec = 0;
    public int driver_company_id = 0;
    public int extra_data_0 = 0;
    public int extra_data_1 = 0;
    public String msg_head = "";
    public String msg_body = "";
}
