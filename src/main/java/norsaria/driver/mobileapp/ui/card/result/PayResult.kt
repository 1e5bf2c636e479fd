package norsaria.driver.mobileapp.ui.card.result

//res val	, string ,  설명
//tran_type	, String ,  결제 방식
//card_num	, String ,  카드 번호
//card_name	, String ,  카드명
//total_amount	, String ,  총 거래 금액
//tax		, String ,  부가세
//tax_free	, String ,  면세금액
//tip		, String ,  개별사용
//installment	, String ,  할부개월
//result_code	, String ,  거래 결과 코드
//result_msg	, String ,  거래 결과 메세지
//approval_num	, String ,  승인번호
//approval_date	, String ,  승인 일시
//org_approval_num, String ,  원거래 승인번호
//acquirer_code	, String ,  매입사 코드
//acquirer_name	, String ,  매입사명
//tran_serial_num, String ,  관리번호
//order_num	, String ,  주문번호
//stop_tid	, String ,  고유번호
data class PayResult(
    var tran_num: String? = null, //인증번호
    var tran_type: String? = null, //결제, 취소 등 거래 타입별 구분값.
    var card_num: String? = null, //카드번호
    var card_name: String? = null, //발급사명
    var total_amount: String? = null, //승인금액
    var tax:String? = null, //부가세
    var tax_free: String? = null, //면세금액
    var tip: String? = null, //개별사용(Tip)
    var installment: String? = null, //할부개월수
    var result_code: String? = null, //응답코드
    var result_msg: String? = null, //응답메시지
    var approval_num: String? = null, //승인번호
    var approval_date: String? = null,
    var org_approval_num: String? = null,
    var acquirer_code: String? = null,
    var acquirer_name: String? = null,
    var tran_serial_num: String? = null,
    var order_num: String? = null,
    var stop_tid: String? = null,
    var shop_biz_num: String? = null,
    var shop_name: String? = null,
    var shop_owner: String? = null,
    var shop_address: String? = null,
    var shop_tel: String? = null,

    )
