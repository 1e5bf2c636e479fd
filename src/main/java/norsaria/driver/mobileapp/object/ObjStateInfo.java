/*
 * Plain int holder for state values from the sync server; it has no JSON annotations and every
 * field starts at 0.
 */
package norsaria.driver.mobileapp.object;

/**
 * 동기화 서버에서 받은 기사 상태 정보
 */
public class ObjStateInfo {
    public int call_money = 0;
    public int today_call_count_2 = 0;
    public int today_call_count_4 = 0;
    public int today_call_count_6 = 0;
    public int today_call_count_t = 0;
    public int extra_data_0 = 0;
    public int extra_data_1 = 0;
}
