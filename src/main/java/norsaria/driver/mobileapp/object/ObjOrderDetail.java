/*
 * Holds the full detail of one order as Gson fills it from JSON, each public field bound to its
 * key by @SerializedName: ids and state codes, shop and customer requests, cost and fee amounts,
 * departure, arrival and request locations, stage timestamps, memos and company data. initData
 * writes 0 or an empty string into every field, and setData copies every field from another
 * instance, so one object can be cleared and refilled in place. isCustomerCostZeroCheck reads only
 * customer_pay_type_cd and customer_cost. It returns true only when the code matches none of nine
 * listed pay types and the cost is not positive.
 */
package norsaria.driver.mobileapp.object;

import com.google.gson.annotations.SerializedName;

public class ObjOrderDetail
{
    /**
     * order_id and bind_order_id are the only long ids; every other id here is an int, so values
     * above 2,147,483,647 fit only in these two fields.
     */
    @SerializedName("order_id")                         public long order_id;                               // 주문번호 nid
    /**
     * order_num has no initializer, so it is null after parsing when the key is missing, unlike
     * the String fields that start as ""; initData turns it into "".
     */
    @SerializedName("order_num")                        public String order_num;                            // 주문번호 - ES00000000
    @SerializedName("order_type_cd")                    public int order_type_cd;                           // 주문유형 코드 : 0 (배송주문) , 1 (대리호출)
    @SerializedName("order_flag")                       public int order_flag;                              // 0 일반 , 1 전략가주문
    @SerializedName("state_cd")                         public int state_cd;                                // 주문상태 (예약 / 접수 / 배차 / 배차취소 / 상차 / 완료/ 취소, 반송, 반송완료)
    /**
     * state_flag, like state_cd, is kept as a raw int, and no method in this class reads either
     * one.
     */
    @SerializedName("state_flag")                       public int state_flag;
    @SerializedName("company_company_level_1_id")       public int company_company_level_1_id;              // 대표회사번호 (직속회사번호)
    @SerializedName("company_company_level_2_id")       public int company_company_level_2_id;
    @SerializedName("owner_company_id")                 public int owner_company_id;
    @SerializedName("company_id")                       public int company_id;                              // 배차회사

    @SerializedName("bind_order_id")                    public long bind_order_id;                          // bind주문번호(택배일때는 접수 / 픽업같이)
    /**
     * Defaults to "", so a missing key never leaves it null.
     */
    @SerializedName("call_num")                          public String call_num = "";

    //*** 요청 업체 정보
    @SerializedName("shop_id")                          public int shop_id = 0;                             // 대리호출업체번호
    @SerializedName("shop_name")                        public String shop_name = "";                       // 샵명

    // 고객 정보
    @SerializedName("customer_name")                    public String customer_name = "";                   // 고객이름

    /**
     * The shop request and customer request blocks mirror each other, but shop_request_memo has no
     * initializer while customer_request_memo starts as "". Only the shop memo can therefore be
     * null when its key is missing.
     */
    @SerializedName("shop_request_option")              public int shop_request_option;                     // 샵요청 - 요청옵션
    @SerializedName("shop_request_time")                public int shop_request_time;                       // 샵요청 - 예상픽업시간
    @SerializedName("shop_request_memo")                public String shop_request_memo;                    // 샵요청 - 운행메모

    @SerializedName("customer_request_option")          public int customer_request_option;                 // 고객요청 - 요청옵션
    @SerializedName("customer_request_time")            public int customer_request_time;                   // 고객요청 - 예상픽업시간
    @SerializedName("customer_request_memo")            public String customer_request_memo = "";           // 고객요청 - 운행메모

    /**
     * All money values in this class are plain ints that no method here adds, checks or converts;
     * the only one any method reads is customer_cost, in isCustomerCostZeroCheck.
     */
    @SerializedName("shop_cost")                        public int shop_cost;                               // 샵금액(대리호출금액)
    @SerializedName("shop_cost_tax_amount")             public int shop_cost_tax_amount;
    @SerializedName("shop_cost_pay_type_cd")            public int shop_cost_pay_type_cd;                   // 샵결재방법 - 결재방법
    @SerializedName("shop_cost_company_support_amount") public int shop_cost_company_support_amount;        // 서비스 금액

    @SerializedName("customer_cost")                    public int customer_cost;                           // 고객 금액 (금액)
    /**
     * The three customer_additional_cost fields start at 0, 0 and "", so an order whose JSON
     * leaves them out reads as zero extra charge with an empty memo.
     */
    @SerializedName("customer_additional_cost")         public int customer_additional_cost = 0;            // 추가부과금
    @SerializedName("customer_additional_cost_flag")    public int customer_additional_cost_flag = 0;       // 추가부과금 플레그
    @SerializedName("customer_additional_cost_memo")    public String customer_additional_cost_memo = "";   // 추가부과금 메모

    @SerializedName("customer_cost_tax_amount")         public int customer_cost_tax_amount;
    @SerializedName("customer_cost_tax_free_object_amount") public int customer_cost_tax_free_object_amount= 0; // 고객부가세 면제 금액
    /**
     * customer_pay_type_cd is matched against CUSTOMER_PAY_TYPE ordinals in
     * isCustomerCostZeroCheck, so its numbering must follow that enum's declaration order.
     */
    @SerializedName("customer_pay_type_cd")             public int customer_pay_type_cd;                    // 고객결재방식 - 결재방법
    @SerializedName("customer_pay_step")                public int customer_pay_step;                       // 고객결재상태 - 선결 / 후결 / 0,1

    @SerializedName("shop_order_fee")                   public int shop_order_fee;                          // 대리호출수수료
    @SerializedName("driver_order_fee")                 public int driver_order_fee;                        // 기사 - 대리호출수수료
    @SerializedName("driver_shop_cost_discount_amount") public int driver_shop_cost_discount_amount;        // 기사 - 대리호출에 대한 할인금액
    @SerializedName("customer_pay_remain_amount")       public int customer_pay_remain_amount;              // 기사 - 후불시 결제해야하는 금액


    // 화물 출발지정보
    @SerializedName("dpt_locate_name")                  public String dpt_locate_name = "";
    @SerializedName("dpt_locate_address")               public String dpt_locate_address = "";
    @SerializedName("dpt_locate_alternative_address")   public String dpt_locate_alternative_address = "";
    /**
     * A missing coordinate stays 0.0, the same value initData writes, so a pair of zeros cannot be
     * told apart from coordinates that were never sent.
     */
    @SerializedName("dpt_locate_crypt_x")               public double dpt_locate_crypt_x;
    @SerializedName("dpt_locate_crypt_y")               public double dpt_locate_crypt_y;
    @SerializedName("dpt_locate_memo")                  public String dpt_locate_memo;
    @SerializedName("dpt_person_memo")                  public String dpt_person_memo;
    @SerializedName("dpt_person_tel_num")               public String dpt_person_tel_num;

    // 화물 도착지정보
    @SerializedName("arv_locate_name")                  public String arv_locate_name = "";
    @SerializedName("arv_locate_address")               public String arv_locate_address = "";
    @SerializedName("arv_locate_alternative_address")   public String arv_locate_alternative_address = "";
    /**
     * Same defaults as the departure coordinates: 0.0 when the key is absent.
     */
    @SerializedName("arv_locate_crypt_x")               public double arv_locate_crypt_x;
    @SerializedName("arv_locate_crypt_y")               public double arv_locate_crypt_y;
    @SerializedName("arv_locate_memo")                  public String arv_locate_memo;
    @SerializedName("arv_person_memo")                  public String arv_person_memo;
    @SerializedName("arv_person_tel_num")               public String arv_person_tel_num;

    // 화물요청지정보
    @SerializedName("req_locate_name")                  public String req_locate_name = "";
    @SerializedName("req_locate_address")               public String req_locate_address = "";
    @SerializedName("req_locate_alternative_address")   public String req_locate_alternative_address = "";
    /**
     * The request coordinates follow the same 0.0 default and reset.
     */
    @SerializedName("req_locate_crypt_x")               public double req_locate_crypt_x;
    @SerializedName("req_locate_crypt_y")               public double req_locate_crypt_y;
    @SerializedName("req_locate_memo")                  public String req_locate_memo;
    @SerializedName("req_person_memo")                  public String req_person_memo;
    @SerializedName("req_person_tel_num")               public String req_person_tel_num;

    /**
     * Only stage numbers 2, 4, 5, 6 and 7 have fields, so Gson drops any other date_N_ticks_sec
     * key in the JSON. Each value is an int with no initializer, so a 0 comes both from a missing
     * key and from initData.
     */
    @SerializedName("date_2_ticks_sec")                 public int date_2_ticks_sec;                        // 접수 시간 - request_time
    @SerializedName("date_4_ticks_sec")                 public int date_4_ticks_sec;                        // 배차시간
    @SerializedName("date_5_ticks_sec")                 public int date_5_ticks_sec;                        // 상차시간
    @SerializedName("date_6_ticks_sec")                 public int date_6_ticks_sec;                        // 배송(처리)완료
    @SerializedName("date_7_ticks_sec")                 public int date_7_ticks_sec;                        // 접수취소/배차취소

    //*** 메모 및 시간
    @SerializedName("shop_memo")                        public String shop_memo = "";                       // 배차장 메모
    @SerializedName("driver_memo")                      public String driver_memo = "";                     // 기사 기록메모
    @SerializedName("order_memo")                       public String order_memo = "";                      // 주문경력

    /**
     * These time strings are stored as sent and never parsed here. They sit beside the
     * date_N_ticks_sec ints, and nothing in this class keeps the two in step.
     */
    @SerializedName("order_time_info")                  public String order_time_info = "";                 // 주문완료시간등 ( 접수 / 배차 / 배차취소 / 상차 / 완료 / 등록취소일 )
    @SerializedName("center_tel_num")                   public String center_tel_num = "";                  // 고객센터 전화번호
    @SerializedName("req_time")                         public String req_time = "";                        // 요청시간
    @SerializedName("baecha_time")                      public String baecha_time = "";                     // 배차시간
    @SerializedName("pickup_time")                      public String pickup_time = "";                     // 상차시간
    @SerializedName("done_time")                        public String done_time = "";                       // 완료시간
    /**
     * Kept as one opaque String; no method here reads or splits it.
     */
    @SerializedName("extern_data_string")               public String extern_data_string = "";

    // 계열사 정보
    @SerializedName("company_name")                     public String company_name = "";                    // 회사명
    @SerializedName("company_tel")                      public String company_tel = "";                     // 회사번호

    /**
     * van_setup_flag and receipt_van_setup_flag are int flags defaulting to 0, and this class
     * never tests them.
     */
    @SerializedName("van_setup_flag")                   public int van_setup_flag = 0;                      // van 설치 여부
    @SerializedName("receipt_van_setup_flag")           public int receipt_van_setup_flag = 0;

    /**
     * Shop and company positions are separate from the three location blocks and also start at
     * 0.0.
     */
    @SerializedName("shop_locate_x")                    public double shop_locate_x = 0;
    @SerializedName("shop_locate_y")                    public double shop_locate_y = 0;
    @SerializedName("company_locate_x")                 public double company_locate_x = 0;
    @SerializedName("company_locate_y")                 public double company_locate_y = 0;
    @SerializedName("is_division")                      public int is_division = 0;                         // 분할배차 여부
    /**
     * Only a count is held; the class carries no list of the stops themselves, so nothing here
     * checks the count against real data.
     */
    @SerializedName("locate_route_count")               public int locate_route_count = 0;                  // 경유지 수

    // 기사 처리 플레그
    @SerializedName("driver_order_flag")                public int driver_order_flag = 0;                   // 콜관리 다중상차 0, 1 일때는 2역시 1로 동작한다

    // 상차시~도착시 까지의 거리 및 정보
    @SerializedName("order_proc_report_info")           public String order_proc_report_info = "";          // key|value#key|value
    @SerializedName("accident_memo")                    public String accident_memo = "";

    /**
     * shop_cost_company_take_amount is its own field and is not derived here from shop_cost or the
     * support amount.
     */
    @SerializedName("shop_cost_company_take_amount")    public int shop_cost_company_take_amount = 0;       // 업체가 실제 받는(받을) 금액
    @SerializedName("van_company_auto_pay_id")          public int van_company_auto_pay_id = 0;             // van 회사 아이디

    // 배차에서 상차까지 대기시간 제한
    @SerializedName("pick_up_plan_time_tick")           public int pick_up_plan_time_tick = 0;

    @SerializedName("extra_flag")                       public int extra_flag = 0;

    /**
     * The three shop_cost_fast_* values are reset by initData and copied by setData as a group,
     * but no method in this class reads them.
     */
    @SerializedName("shop_cost_fast_amount")            public int shop_cost_fast_amount = 0;
    @SerializedName("shop_cost_fast_time")              public int shop_cost_fast_time = 0;
    @SerializedName("shop_cost_fast_flag")              public int shop_cost_fast_flag = 0;

    @SerializedName("date_5_plan_time")                 public String pickUpOrderPlanTime = "";            //상차요청시간 "2016-04-27 15:31:17"
    @SerializedName("date_6_plan_time")                 public String doneOrderPlanTime = "";        //완료예상시간 "2016-04-27 15:31:17"

    /**
     * Puts every field back to 0 or "", including the Strings Gson may have left null, so after
     * this call no String field is null. A freshly constructed object still has null in the fields
     * without an initializer, so the two are not equivalent starting states.
     */
    public void initData()
    {
        order_id = 0;
        order_num = "";
        order_type_cd = 0;
        order_flag = 0;
        state_cd = 0;
        state_flag = 0;
        company_company_level_1_id = 0;
        company_company_level_2_id = 0;
        owner_company_id = 0;
        company_id = 0;
        bind_order_id = 0;

        call_num = "";
        shop_id = 0;
        shop_name = "";
        customer_name = "";

        shop_request_option = 0;
        shop_request_time = 0;
        shop_request_memo = "";

        customer_request_option = 0;
        customer_request_time = 0;
        customer_request_memo = "";

        shop_cost = 0;
        shop_cost_tax_amount = 0;
        shop_cost_pay_type_cd = 0;
        shop_cost_company_support_amount = 0;

        customer_cost = 0;
        customer_additional_cost = 0;
        customer_additional_cost_flag = 0;
        customer_additional_cost_memo = "";
        customer_cost_tax_amount = 0;
        customer_cost_tax_free_object_amount = 0;
        customer_pay_type_cd = 0;
        customer_pay_step = 0;

        shop_order_fee = 0;
        driver_order_fee = 0;
        driver_shop_cost_discount_amount = 0;
        customer_pay_remain_amount = 0;

        dpt_locate_name = "";
        dpt_locate_address = "";
        dpt_locate_alternative_address = "";
        dpt_locate_crypt_x = 0;
        dpt_locate_crypt_y = 0;
        dpt_locate_memo = "";
        dpt_person_memo = "";
        dpt_person_tel_num = "";

        arv_locate_name = "";
        arv_locate_address = "";
        arv_locate_alternative_address = "";
        arv_locate_crypt_x = 0;
        arv_locate_crypt_y = 0;
        arv_locate_memo = "";
        arv_person_memo = "";
        arv_person_tel_num = "";

        req_locate_name = "";
        req_locate_address = "";
        req_locate_alternative_address = "";
        req_locate_crypt_x = 0;
        req_locate_crypt_y = 0;
        req_locate_memo = "";
        req_person_memo = "";
        req_person_tel_num = "";

        date_2_ticks_sec = 0;
        date_4_ticks_sec = 0;
        date_5_ticks_sec = 0;
        date_6_ticks_sec = 0;
        date_7_ticks_sec = 0;

        shop_memo = "";
        driver_memo = "";
        order_memo = "";

        order_time_info = "";
        center_tel_num = "";
        req_time = "";
        baecha_time = "";
        pickup_time = "";
        done_time = "";
        extern_data_string = "";

        company_name = "";
        company_tel = "";
        van_setup_flag = 0;
        receipt_van_setup_flag = 0;

        shop_locate_x = 0;
        shop_locate_y = 0;
        company_locate_x = 0;
        company_locate_y = 0;
        is_division = 0;
        locate_route_count = 0;

        driver_order_flag = 0;
        order_proc_report_info = "";
        accident_memo = "";

        shop_cost_company_take_amount = 0;
        van_company_auto_pay_id = 0;

        pick_up_plan_time_tick = 0;
        extra_flag = 0;

        shop_cost_fast_amount = 0;
        shop_cost_fast_time = 0;
        shop_cost_fast_flag = 0;

        pickUpOrderPlanTime = "";
        doneOrderPlanTime = "";
    }

    /**
     * Returns true only when both tests pass: customer_pay_type_cd equals none of the nine
     * CUSTOMER_PAY_TYPE ordinals checked below, and customer_cost is 0 or negative. Any listed pay
     * type returns false at once, whatever the cost, so customer_cost is read only for codes
     * outside that list.
     */
    public boolean isCustomerCostZeroCheck()
     {
         // Each test compares with ordinal(), the constant's zero-based position in the enum, so
         // the server's codes must follow that declaration order. Reordering or inserting
         // constants in CUSTOMER_PAY_TYPE changes which codes return false. The tests are
         // independent, so their order does not affect the result.
         if( ObjOrder.CUSTOMER_PAY_TYPE.CASH.ordinal() == this.customer_pay_type_cd )
             return false;

         if( ObjOrder.CUSTOMER_PAY_TYPE.PREPAYMENT.ordinal() == this.customer_pay_type_cd )
             return false;

         if( ObjOrder.CUSTOMER_PAY_TYPE.DEFERRED_PAYMENT.ordinal() == this.customer_pay_type_cd )
             return false;

         if( ObjOrder.CUSTOMER_PAY_TYPE.DELIVERY_PAYMENT.ordinal() == this.customer_pay_type_cd )
             return false;

         if( ObjOrder.CUSTOMER_PAY_TYPE.ACCOUNT_TRANS.ordinal() == this.customer_pay_type_cd )
             return false;

         // 버츄얼계좌
         if( ObjOrder.CUSTOMER_PAY_TYPE.VACCOUNT.ordinal() == this.customer_pay_type_cd )
             return false;

         if( ObjOrder.CUSTOMER_PAY_TYPE.NAVER_PAY.ordinal() == this.customer_pay_type_cd )
             return false;

         if( ObjOrder.CUSTOMER_PAY_TYPE.CACAO_PAY.ordinal() == this.customer_pay_type_cd )
             return false;

         if( ObjOrder.CUSTOMER_PAY_TYPE.BAOKIM_PAY.ordinal() == this.customer_pay_type_cd )
             return false;

         // Worked cases for a code outside the list: customer_cost 3000 gives false, 0 gives true,
         // and -500 also gives true, since only a positive cost blocks the true result.
         if( customer_cost > 0 )
             return false;

         return true;
     }

    /**
     * Copies every field from obj into this instance by plain assignment: numbers by value and
     * Strings by reference. This suffices because String is immutable, and later reassignment of
     * obj's fields does not reach this object. A null String in obj stays null here, unlike after
     * initData.
     */
    public void setData( ObjOrderDetail obj )
    {
        // A null source leaves every field unchanged and throws nothing, so setData(null) does not
        // clear the object; initData does that.
        if( obj == null )
            return;

        // Each assignment reads only obj and writes only its own field, so the order of these
        // lines carries no dependency.
        order_id = obj.order_id;
        order_num = obj.order_num;
        order_type_cd = obj.order_type_cd;
        order_flag = obj.order_flag;
        state_cd = obj.state_cd;
        state_flag = obj.state_flag;
        company_company_level_1_id = obj.company_company_level_1_id;
        company_company_level_2_id = obj.company_company_level_2_id;
        owner_company_id = obj.owner_company_id;
        company_id = obj.company_id;
        bind_order_id = obj.bind_order_id;

        call_num = obj.call_num;
        shop_id = obj.shop_id;

        shop_id = obj.shop_id;
        shop_name = obj.shop_name;
        customer_name = obj.customer_name;

        shop_request_option = obj.shop_request_option;
        shop_request_time = obj.shop_request_time;
        shop_request_memo = obj.shop_request_memo;

        customer_request_option = obj.customer_request_option;
        customer_request_time = obj.customer_request_time;
        customer_request_memo = obj.customer_request_memo;

        shop_cost = obj.shop_cost;
        shop_cost_tax_amount = obj.shop_cost_tax_amount;
        shop_cost_pay_type_cd = obj.shop_cost_pay_type_cd;
        shop_cost_company_support_amount = obj.shop_cost_company_support_amount;

        customer_cost = obj.customer_cost;
        customer_additional_cost = obj.customer_additional_cost;
        customer_additional_cost_flag = obj.customer_additional_cost_flag;
        customer_additional_cost_memo = obj.customer_additional_cost_memo;
        customer_cost_tax_amount = obj.customer_cost_tax_amount;
        customer_cost_tax_free_object_amount = obj.customer_cost_tax_free_object_amount;
        customer_pay_type_cd = obj.customer_pay_type_cd;
        customer_pay_step = obj.customer_pay_step;

        shop_order_fee = obj.shop_order_fee;
        driver_order_fee = obj.driver_order_fee;
        driver_shop_cost_discount_amount = obj.driver_shop_cost_discount_amount;
        customer_pay_remain_amount = obj.customer_pay_remain_amount;

        dpt_locate_name = obj.dpt_locate_name;
        dpt_locate_address = obj.dpt_locate_address;
        dpt_locate_alternative_address = obj.dpt_locate_alternative_address;
        dpt_locate_crypt_x = obj.dpt_locate_crypt_x;
        dpt_locate_crypt_y = obj.dpt_locate_crypt_y;
        dpt_locate_memo = obj.dpt_locate_memo;
        dpt_person_memo = obj.dpt_person_memo;
        dpt_person_tel_num = obj.dpt_person_tel_num;

        arv_locate_name = obj.arv_locate_name;
        arv_locate_address = obj.arv_locate_address;
        arv_locate_alternative_address = obj.arv_locate_alternative_address;
        arv_locate_crypt_x = obj.arv_locate_crypt_x;
        arv_locate_crypt_y = obj.arv_locate_crypt_y;
        arv_locate_memo = obj.arv_locate_memo;
        arv_person_memo = obj.arv_person_memo;
        arv_person_tel_num = obj.arv_person_tel_num;

        req_locate_name = obj.req_locate_name;
        req_locate_address = obj.req_locate_address;
        req_locate_alternative_address = obj.req_locate_alternative_address;
        req_locate_crypt_x = obj.req_locate_crypt_x;
        req_locate_crypt_y = obj.req_locate_crypt_y;
        req_locate_memo = obj.req_locate_memo;
        req_person_memo = obj.req_person_memo;
        req_person_tel_num = obj.req_person_tel_num;

        date_2_ticks_sec = obj.date_2_ticks_sec;
        date_4_ticks_sec = obj.date_4_ticks_sec;
        date_5_ticks_sec = obj.date_5_ticks_sec;
        date_6_ticks_sec = obj.date_6_ticks_sec;
        date_7_ticks_sec = obj.date_7_ticks_sec;

        shop_memo = obj.shop_memo;
        driver_memo = obj.driver_memo;
        order_memo = obj.order_memo;

        order_time_info = obj.order_time_info;
        center_tel_num = obj.center_tel_num;

        req_time = obj.req_time;
        baecha_time = obj.baecha_time;
        pickup_time = obj.pickup_time;
        done_time = obj.done_time;
        extern_data_string = obj.extern_data_string;

        company_name = obj.company_name;
        company_tel = obj.company_tel;

        van_setup_flag = obj.van_setup_flag;
        receipt_van_setup_flag = obj.receipt_van_setup_flag;

        shop_locate_x = obj.shop_locate_x;
        shop_locate_y = obj.shop_locate_y;
        company_locate_x = obj.company_locate_x;
        company_locate_y = obj.company_locate_y;
        is_division = obj.is_division;
        locate_route_count = obj.locate_route_count;

        driver_order_flag = obj.driver_order_flag;
        order_proc_report_info = obj.order_proc_report_info;
        accident_memo = obj.accident_memo;
        shop_cost_company_take_amount = obj.shop_cost_company_take_amount;
        van_company_auto_pay_id = obj.van_company_auto_pay_id;
        pick_up_plan_time_tick = obj.pick_up_plan_time_tick;
        extra_flag = obj.extra_flag;

        shop_cost_fast_amount = obj.shop_cost_fast_amount;
        shop_cost_fast_time = obj.shop_cost_fast_time;
        shop_cost_fast_flag = obj.shop_cost_fast_flag;

        // Copying works on Java field names, not JSON keys, so renaming or adding a field means
        // editing both initData and this method.
        pickUpOrderPlanTime = obj.pickUpOrderPlanTime;
        doneOrderPlanTime = obj.doneOrderPlanTime;
    }
}
