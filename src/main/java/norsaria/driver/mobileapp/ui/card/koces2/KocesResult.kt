package norsaria.driver.mobileapp.ui.card.koces2

import java.io.Serializable

/**
 * Every field is a non-null String defaulting to "", so an absent value reads as empty, never
 * null. Serializable lets an instance be put in an Intent or Bundle extra.
 */
data class KocesResult (
    val TrdType:String          = "",  // 거래구분
    val TermID:String          = "",	//  단말기번호
    val TrdDate:String         = "",		// 거래일시
    val AnsCode:String         = "",		// 응답코드
    val Message:String         = "",		// 응답메시지
    val AuNo:String            = "",		// 승인번호
    val TradeNo:String         = "",		// 거래일련번호
    val CardNo:String          = "",		// 카드번호
    val Keydate:String         = "",		// 카드유효기간
    val MchData:String         = "",		// 가맹점사용예비필드
    val CardKind:String        = "", // 카드매체
    val OrdCd:String           = "", // 발급사코드
    val OrdNm:String           = "", // 발급사명
    val InpCd:String           = "", // 매입사코드
    val InpNm:String           = "", // 매입사명
    val DDCYn:String           = "", // 은련DDC Y/N
    val EDCYn:String           = "", // 해외카드
    val GiftAmt:String         = "",// 상품권차감금액
    val MchNo:String           = "",// 가맹점번호
    val BillNo:String          = "",// 전표번호
): Serializable
