/*
 * Provides ready-made Comparator instances for sorting ObjOrder lists by id, by date_2_ticks_sec,
 * by dpt_locate_name collation, by my_distance, by remaining time, or by whether an order belongs
 * to the logged-in company. SortJasaOrder, SortTopPosOrder and SortOrderAccept read shared state
 * from AppCore's document, namely the login company id, the company call list and, for
 * SortOrderAccept, mOrderSort. SortOrderAccept uses mOrderSort to choose among ten orderings, and
 * the cases from 6 onward combine the company grouping with a secondary key.
 */
package norsaria.driver.mobileapp.tsutility;

import java.text.Collator;
import java.util.Comparator;

import norsaria.driver.mobileapp.appmain.AppCore;
import norsaria.driver.mobileapp.object.ObjCompanyList;
import norsaria.driver.mobileapp.object.ObjOrder;

public class OrderSortUtil {
    /**
     * Ascending by order_id, with equal ids comparing as 0; the Desc variant swaps only the
     * returned signs.
     */
    public static final Comparator<ObjOrder> SortOrderIdAsc = new Comparator<ObjOrder>() {
        @Override
        public int compare(ObjOrder order1, ObjOrder order2) {
            if (order1.order_id == order2.order_id)
                return 0;
            return order1.order_id < order2.order_id ? -1 :  1;
        }
    };
    public static final Comparator<ObjOrder> SortOrderIdDesc = new Comparator<ObjOrder>() {
        @Override
        public int compare(ObjOrder order1, ObjOrder order2) {
            if (order1.order_id == order2.order_id)
                return 0;
            return order1.order_id < order2.order_id ? 1 :  -1;
        }
    };

    /**
     * Ascending by date_2_ticks_sec, the same pattern as the id comparators.
     */
    public static final Comparator<ObjOrder> SortDate2Asc = new Comparator<ObjOrder>() {
        @Override
        public int compare(ObjOrder order1, ObjOrder order2) {
            if (order1.date_2_ticks_sec == order2.date_2_ticks_sec)
                return 0;
            return order1.date_2_ticks_sec < order2.date_2_ticks_sec ? -1 :  1;
        }
    };
    public static final Comparator<ObjOrder> SortDate2Desc = new Comparator<ObjOrder>() {
        @Override
        public int compare(ObjOrder order1, ObjOrder order2) {
            if (order1.date_2_ticks_sec == order2.date_2_ticks_sec)
                return 0;
            return order1.date_2_ticks_sec < order2.date_2_ticks_sec ? 1 :  -1;
        }
    };

    /**
     * Uses collation rules of the default locale captured when the class loads; the Desc variant
     * swaps the arguments.
     */
    public static final Comparator<ObjOrder> SortGaNaDaAsc = new Comparator<ObjOrder>() {
        final Collator collator = Collator.getInstance();
        @Override
        public int compare(ObjOrder order1, ObjOrder order2) {
            return collator.compare(order1.dpt_locate_name,order2.dpt_locate_name);
        }
    };
    public static final Comparator<ObjOrder> SortGaNaDaDesc = new Comparator<ObjOrder>() {
        final Collator collator = Collator.getInstance();
        @Override
        public int compare(ObjOrder order1, ObjOrder order2) {
            return collator.compare(order2.dpt_locate_name,order1.dpt_locate_name);
        }
    };

    /**
     * Returns 1 when order1 is farther, so nearer orders come first; SortDistanceDesc flips the
     * signs to put farther orders first.
     */
    public static final Comparator<ObjOrder> SortDistance = new Comparator<ObjOrder>() {
        @Override
        public int compare(ObjOrder order1, ObjOrder order2) {
            if(order2.my_distance == order1.my_distance)
                return 0;
            return order2.my_distance < order1.my_distance ? 1 :  -1;
        }
    };
    public static final Comparator<ObjOrder> SortDistanceDesc = new Comparator<ObjOrder>() {
        @Override
        public int compare(ObjOrder order1, ObjOrder order2) {
            if(order2.my_distance == order1.my_distance)
                return 0;
            return order2.my_distance < order1.my_distance ? -1 :  1;
        }
    };

    /**
     * Remaining seconds = shop_request_time*60 - (now - date_2_ticks_sec). diff_2 belongs to
     * order1 and diff_1 to order2, and the order with less time left sorts first. Example:
     * now=1000, order1 date 700 and 10 min gives 300; order2 date 900 and 5 min gives 200, so the
     * result is 1 and order2 goes first.
     */
    public static final Comparator<ObjOrder> SortUrgency = new Comparator<ObjOrder>() {
        @Override
        public int compare(ObjOrder order1, ObjOrder order2) {
            int now_sec = TsUtil.getCurrentTimeStampSecond();

            int diff_now_2 = now_sec - order1.date_2_ticks_sec; //second.
            int diff_now_1 = now_sec - order2.date_2_ticks_sec; //second.

            int diff_2 = order1.shop_request_time*60 - diff_now_2;
            int diff_1 = order2.shop_request_time*60 - diff_now_1;

            // now_sec cancels out of the difference between the two values, so reading the clock
            // on each call cannot change the relative order within one sort.
            if(diff_1 == diff_2)
                return 0;

            return diff_1 < diff_2 ? 1 :  -1;
        }
    };

    /**
     * Orders for which isMyOrder is true come first. Equal status compares as 0, so a stable sort
     * keeps the earlier order within each group.
     */
    public static final Comparator<ObjOrder> SortJasaOrder = new Comparator<ObjOrder>() {
        @Override
        public int compare(ObjOrder order1, ObjOrder order2) {
            // Without an AppCore every pair compares as equal.
            if(AppCore.getInstance() == null) return 0;
            int my_company_id = AppCore.getInstance().getAppDoc().mLoginInfoHttp.company_id;
            ObjCompanyList company_list = AppCore.getInstance().getAppDoc().mCompanyCallList;

            if( order1.isMyOrder(my_company_id, company_list) == order2.isMyOrder(my_company_id, company_list))
                return 0;

            return  order2.isMyOrder(my_company_id, company_list) ? 1 : -1;
        }
    };

    /**
     * Orders with the show-top-position bit set in extra_flag come before those without it.
     */
    public static final Comparator<ObjOrder> SortTopPosOrder = new Comparator<ObjOrder>() {
        @Override
        public int compare(ObjOrder order1, ObjOrder order2) {
            if(AppCore.getInstance() == null) return 0;
            int is_o1_top_order = order1.extra_flag & ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_DRV_APP_SHOW_TOP_POS.getValue();
            int is_o2_top_order = order2.extra_flag & ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_DRV_APP_SHOW_TOP_POS.getValue();

            if(is_o1_top_order == is_o2_top_order) return 0;
            return is_o2_top_order > 0 ? 1 :  -1;
        }
    };

    /**
     * Chooses the ordering from the document's mOrderSort each time it compares.
     */
    public static final Comparator<ObjOrder> SortOrderAccept = new Comparator<ObjOrder>() {     //order list accept filter.
        @Override
        public int compare(ObjOrder order1, ObjOrder order2) {
            // With no AppCore or document, every pair is treated as equal.
            if(AppCore.getInstance() == null || AppCore.getInstance().getAppDoc() == null)
                return 0;

            switch (AppCore.getInstance().getAppDoc().mOrderSort) {
                case 0: {      //reperation time asc
                    if(order1.date_2_ticks_sec == order2.date_2_ticks_sec)
                        return 0;
                    return order1.date_2_ticks_sec < order2.date_2_ticks_sec ? -1 :  1;
                }

                case 1: {     //reperation time desc
                    if(order1.date_2_ticks_sec == order2.date_2_ticks_sec)
                        return 0;
                    return order1.date_2_ticks_sec < order2.date_2_ticks_sec ? 1 :  -1;
                }

                // Nearer orders come first, and a distance tie is broken by ascending order_id.
                case 2: {   //distance
                    if(order2.my_distance == order1.my_distance) {
                        if(order2.order_id < order1.order_id)
                            return 1;
                        return -1;
                    }
                    return order2.my_distance < order1.my_distance ? 1 :  -1;
                }

                // Creates a default-locale Collator on every comparison.
                case 3: {//GaNaDa ASC
                    return Collator.getInstance().compare(order1.dpt_locate_name,order2.dpt_locate_name);
                }

                case 4: {//GaNaDa DESC
                    return Collator.getInstance().compare(order2.dpt_locate_name,order1.dpt_locate_name);
                }

                // The same remaining-time rule as SortUrgency, so the order with less time left
                // comes first.
                case 5: {   //urgency desc
                    int now_sec = TsUtil.getCurrentTimeStampSecond();

                    int diff_now_2 = now_sec - order1.date_2_ticks_sec; //second.
                    int diff_now_1 = now_sec - order2.date_2_ticks_sec; //second.

                    int diff_2 = order1.shop_request_time*60 - diff_now_2;
                    int diff_1 = order2.shop_request_time*60 - diff_now_1;

                    if(diff_1 == diff_2)
                        return 0;

                    return diff_1 < diff_2 ? 1 :  -1;
                }

                // Cases 6 to 9 first put the company's own orders ahead and then apply a secondary
                // key to orders in the same group: time ascending here, time descending in 7,
                // distance in 8 and urgency in 9.
                case 6: {        //my first asc //if same my filter. repar time asc
                    int my_company_id = AppCore.getInstance().getAppDoc().mLoginInfoHttp.company_id;
                    ObjCompanyList company_list = AppCore.getInstance().getAppDoc().mCompanyCallList;

                    if (order1.isMyOrder(my_company_id, company_list) == order2.isMyOrder(my_company_id, company_list)) {
                        //repar time asc
                        if (order1.date_2_ticks_sec == order2.date_2_ticks_sec)
                            return 0;

                        return order1.date_2_ticks_sec < order2.date_2_ticks_sec ? -1 : 1;
                    }

                    return order2.isMyOrder(my_company_id, company_list) ? 1 : -1;
                }

                case 7: {        //my first asc //if same my filter. repar time desc
                    int my_company_id = AppCore.getInstance().getAppDoc().mLoginInfoHttp.company_id;
                    ObjCompanyList company_list = AppCore.getInstance().getAppDoc().mCompanyCallList;

                    if (order1.isMyOrder(my_company_id, company_list) == order2.isMyOrder(my_company_id, company_list)) {
                        //repar time desc
                        if (order1.date_2_ticks_sec == order2.date_2_ticks_sec)
                            return 0;

                        return order1.date_2_ticks_sec < order2.date_2_ticks_sec ? 1 : -1;
                    }

                    return order2.isMyOrder(my_company_id, company_list) ? 1 : -1;
                }

                // The secondary key matches case 2: distance ascending with an order_id tiebreak.
                case 8: {    //my first asc  //if same my filter. distance asc
                    int my_company_id = AppCore.getInstance().getAppDoc().mLoginInfoHttp.company_id;
                    ObjCompanyList company_list = AppCore.getInstance().getAppDoc().mCompanyCallList;

                    if (order1.isMyOrder(my_company_id, company_list) == order2.isMyOrder(my_company_id, company_list)) {
                        //if same my filter. distance asc
                        if(order2.my_distance == order1.my_distance) {
                            if(order2.order_id < order1.order_id)
                                return 1;
                            return -1;
                        }
                        return order2.my_distance < order1.my_distance ? 1 :  -1;
                    }
                    return order2.isMyOrder(my_company_id, company_list) ? 1 : -1;
                }

                // Within a group, less remaining time sorts first, as in case 5.
                case 9: {   //my first asc //if same my filter. urgency desc
                    int my_company_id = AppCore.getInstance().getAppDoc().mLoginInfoHttp.company_id;
                    ObjCompanyList company_list = AppCore.getInstance().getAppDoc().mCompanyCallList;

                    if (order1.isMyOrder(my_company_id, company_list) == order2.isMyOrder(my_company_id, company_list)) {
                        //urgency desc
                        int now_sec = TsUtil.getCurrentTimeStampSecond();

                        int diff_now_2 = now_sec - order1.date_2_ticks_sec; //second.
                        int diff_now_1 = now_sec - order2.date_2_ticks_sec; //second.

                        int diff_2 = order1.shop_request_time*60 - diff_now_2;
                        int diff_1 = order2.shop_request_time*60 - diff_now_1;

                        if(diff_1 == diff_2)
                            return 0;

                        return diff_1 < diff_2 ? 1 :  -1;
                    }
                    return order2.isMyOrder(my_company_id, company_list) ? 1 : -1;
                }
            }//end switch

            // Reached when mOrderSort falls outside 0 to 9, so such values leave all orders equal.
            return 0;
        }
    };
}
