// Stand-in for the pelsalia CheckBill cb20 appToapp SDK (vendor, not served): business info row; the app only
// names the type.
package kr.pelsalia.cb20.appToapp.core.db.table;

public class BizInfo {
}
