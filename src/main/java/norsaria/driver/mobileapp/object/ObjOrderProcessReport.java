package norsaria.driver.mobileapp.object;

/**
 * 오더 수행 보고 정보
 */
public class ObjOrderProcessReport {
}
