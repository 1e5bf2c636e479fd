package norsaria.driver.mobileapp;

/**
 * 프로젝트 빌드 설정 값
 */
public class ProjectDefine {
    // 앱 키 (비어 있으면 브랜드 코드로 앱 키를 조회한다)
    public static final String APP_KEY = "norsaria-driver-app";
}
