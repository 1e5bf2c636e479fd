package norsaria.driver.mobileapp.resources

/**
 * 앱 리소스에 접근하는 서비스
 */
interface ResourceContextService
