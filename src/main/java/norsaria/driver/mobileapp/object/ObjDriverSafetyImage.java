package norsaria.driver.mobileapp.object;

/**
 * 안전 점검 이미지 저장 결과
 */
public class ObjDriverSafetyImage {
}
