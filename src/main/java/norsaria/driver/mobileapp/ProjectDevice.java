/*
 * Keeps the driver app's settings in the app's default SharedPreferences, one string entry per
 * setting. Every key is m_package_name followed by a fixed suffix, so a read method and its write
 * method meet only when both spell the same suffix. Integer settings are written as decimal text
 * with String.valueOf and read back through TsUtil.intFromString, the serial number stays plain
 * text, and the terms flag is stored as "1" or "0". All access goes through getPreference and
 * putPreference, which use the Context given to the constructor and turn a null Context into an
 * empty read or a skipped write.
 */
package norsaria.driver.mobileapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import norsaria.driver.mobileapp.appmain.AppDefine;
import norsaria.driver.mobileapp.tsutility.TsUtil;

/**
 * Holds no cached values: each read goes to SharedPreferences, so a value written through one
 * instance is seen by any other instance built from a Context of the same app.
 */
public class ProjectDevice {

	/**
	 * Prefix of every key, e.g. newtrackDriverOrderSort. If it is renamed, values already stored
	 * stay under the old keys and reads no longer find them.
	 */
	private String 	m_package_name	= "newtrackDriver";
	/**
	 * Appended only to the QuickMenu key, giving newtrackDriverQuickMenu0.0.0.3. Changing it
	 * starts the quick-menu setting under a new key, while every other setting keeps its stored
	 * value.
	 */
	private String	m_menu_version	= "0.0.0.3";
	/**
	 * May be null. Each helper checks it on every call rather than the constructor rejecting it.
	 */
	private Context	m_context;
	
	/**
	 * Stores the context unchecked. With a null context every read returns "" or its parsed form,
	 * and every write is dropped without any signal to the caller.
	 */
	public ProjectDevice(Context context) {
		setContext(context);
	}

	private void setContext(Context context) {
		this.m_context = context;
	}
	
	/**
	 * Returns the stored text for the full key. It returns "" both when the key was never written
	 * and when there is no context, so callers cannot tell those two cases apart.
	 */
	private String getPreference(String key) {
		
		if (this.m_context == null) {
			return "";
		}
		
		// The default preferences file is shared across the whole app, so all instances of this
		// class read and write the same entries.
		SharedPreferences prfs = PreferenceManager.getDefaultSharedPreferences(this.m_context);
		return prfs.getString(key, "");
	}
	
	/**
	 * Reports false only for a missing context. Every write method here ignores this result.
	 */
	private boolean putPreference(String key, String value) {
		
		if (this.m_context == null) {
			return false;
		}
		
		SharedPreferences prfs = PreferenceManager.getDefaultSharedPreferences(this.m_context);
		SharedPreferences.Editor editor = prfs.edit();
		editor.putString(key, value);
		// commit writes to storage on the calling thread before returning, so a read made right
		// after a write sees the new value. The method returns true once commit has been called,
		// whatever commit itself reports.
		editor.commit();
		
		return true;
	}
	
	public int readAddressTypeView() {
		
		// If nothing is stored, getPreference hands "" to TsUtil.intFromString, and that method
		// decides the value an absent setting reads as.
		String key = this.m_package_name + "AddressTypeView";
		String value = getPreference(key);
		int retval = TsUtil.intFromString(value);
		
		return retval;
	}
	
	public int readAppLastVersion() {
		
		String key = this.m_package_name + "AppLastVersion";
		String value = getPreference(key);
		int retval = TsUtil.intFromString(value);
		
		return retval;
	}
	
	public int readAppMap() {
		
		String key = this.m_package_name + "AppMap";
		String value = getPreference(key);
		int retval = TsUtil.intFromString(value);
		
		return retval;
	}
	
	
	public int readAppSkin() {
		
		// The suffix is Skin, not AppSkin, so the stored key is newtrackDriverSkin. writeAppSkin
		// uses the same suffix.
		String key = this.m_package_name + "Skin";
		String value = getPreference(key);
		int retval = TsUtil.intFromString(value);
		
		return retval;
	}
	
	public int readBaechaSound() {
		
		// Reads BaechaSound2. readOldBaechaSound reads the separate BaechaSound key, so the two
		// sound values are stored and changed independently.
		String key = this.m_package_name + "BaechaSound2";
		String value = getPreference(key);
		int retval = TsUtil.intFromString(value);
		
		return retval;
	}
	
	public int readBaechaTextSize() {
		
		String key = this.m_package_name + "BaechaTextSize";
		String value = getPreference(key);
		int retval = TsUtil.intFromString(value);
		
		return retval;
	}
	
	public int readBaechaVibration() {
		
		String key = this.m_package_name + "BaechaVibration";
		String value = getPreference(key);
		int retval = TsUtil.intFromString(value);
		
		return retval;
	}
	
	public int readCardTerminal() {
		
		String key = this.m_package_name + "CardTerminal";
		String value = getPreference(key);
		int retval = TsUtil.intFromString(value);
		
		return retval;
	}
	
	public int readDetailTextSize() {
		
		String key = this.m_package_name + "DetailTextSize";
		String value = getPreference(key);
		int retval = TsUtil.intFromString(value);
		
		return retval;
	}
	
	public int readKakaoNaviRpOption() {
		
		String key = this.m_package_name + "KakaoNaviRpOption";
		String value = getPreference(key);
		int retval = TsUtil.intFromString(value);
		
		return retval;
	}
	
	public int readKakaoNaviVehicleType() {
		
		String key = this.m_package_name + "KakaoNaviVehicleType";
		String value = getPreference(key);
		int retval = TsUtil.intFromString(value);
		
		return retval;
	}
	
	public String readKocesSerialNum() {
		
		// Returned as stored, without parsing. The result is "" when the key was never written or
		// there is no context.
		String key = this.m_package_name + "KocesSerialNum";
		String value = getPreference(key);

		return value;
	}
	
	public int readMainTabColor() {
		
		String key = this.m_package_name + "MainTabColor";
		String value = getPreference(key);
		int retval = TsUtil.intFromString(value);
		
		return retval;
	}
	
	public int readMapAutoMove() {
		
		String key = this.m_package_name + "MapAutoMove";
		String value = getPreference(key);
		int retval = TsUtil.intFromString(value);
		
		return retval;
	}
	
	public int readMapOnlyOrderView() {
		
		String key = this.m_package_name + "MapOnlyOrderView";
		String value = getPreference(key);
		int retval = TsUtil.intFromString(value);
		
		return retval;
	}
	
	public int readMapOrderIsLock() {
		
		String key = this.m_package_name + "MapOrderIsLock";
		String value = getPreference(key);
		int retval = TsUtil.intFromString(value);
		
		return retval;
	}
	
	public int readMapOrderIsRunView() {
		
		String key = this.m_package_name + "MapOrderIsRunView";
		String value = getPreference(key);
		int retval = TsUtil.intFromString(value);
		
		return retval;
	}
	
	public boolean readMemberTermAgree() {
		// Starts at false, so every path except an exact match below reports no agreement.
		boolean retval = false;
		
		String key = this.m_package_name + "TermAgree";
		String value = getPreference(key);
		if (value == null) {
			return retval;
		}
		
		// Only the exact text "1" counts as agreement. The "0" that writeMemberTermAgree(false)
		// stores, an empty read, or any other text all give false.
		if ("1".equals(value)) {
			retval = true;
		}
		
		return retval;
	}
	
	public int readNaviType() {
		
		String key = this.m_package_name + "NaviType";
		String value = getPreference(key);
		int retval = TsUtil.intFromString(value);
		
		return retval;
	}
	
	public int readOldBaechaSound() {
		
		// Uses the key without the 2 suffix. readBaechaSound and writeBaechaSound work on
		// BaechaSound2 instead.
		String key = this.m_package_name + "BaechaSound";
		String value = getPreference(key);
		int retval = TsUtil.intFromString(value);
		
		return retval;
	}
	
	public int readOldOrderSound() {
		
		// Reads OrderSound, a separate key from the OrderSound2 entry behind readOrderSound.
		String key = this.m_package_name + "OrderSound";
		String value = getPreference(key);
		int retval = TsUtil.intFromString(value);
		
		return retval;
	}
	
	public int readOldShareOrderSound() {
		
		// Reads ShareOrderSound, a separate key from the ShareOrderSound2 entry behind
		// readShareOrderSound.
		String key = this.m_package_name + "ShareOrderSound";
		String value = getPreference(key);
		int retval = TsUtil.intFromString(value);
		
		return retval;
	}
	
	public int readOrderDetailColor() {
		
		String key = this.m_package_name + "OrderDetailColor";
		String value = getPreference(key);
		int retval = TsUtil.intFromString(value);
		
		return retval;
	}
	
	public int readOrderDistance() {
		
		String key = this.m_package_name + "OrderDistance";
		String value = getPreference(key);
		int retval = TsUtil.intFromString(value);
		
		return retval;
	}
	
	public int readOrderDoneSort() {
		
		String key = this.m_package_name + "OrderDoneSort";
		String value = getPreference(key);
		int retval = TsUtil.intFromString(value);
		
		return retval;
	}
	
	public int readOrderDoneTextSize() {
		
		String key = this.m_package_name + "OrderDoneTextSize";
		String value = getPreference(key);
		int retval = TsUtil.intFromString(value);
		
		return retval;
	}
	
	public int readOrderNewTextSize() {
		
		String key = this.m_package_name + "OrderNewTextSize";
		String value = getPreference(key);
		int retval = TsUtil.intFromString(value);
		
		return retval;
	}
	
	public int readOrderOption() {
		
		String key = this.m_package_name + "OrderOption";
		String value = getPreference(key);
		int retval = TsUtil.intFromString(value);
		
		return retval;
	}
	
	public int readOrderRunTextSize() {
		
		String key = this.m_package_name + "OrderRunTextSize";
		String value = getPreference(key);
		int retval = TsUtil.intFromString(value);
		
		return retval;
	}
	
	public int readOrderShowType() {
		
		String key = this.m_package_name + "OrderShowType";
		String value = getPreference(key);
		int retval = TsUtil.intFromString(value);
		
		return retval;
	}
	
	public int readOrderSort() {
		
		String key = this.m_package_name + "OrderSort";
		String value = getPreference(key);
		int retval = TsUtil.intFromString(value);
		
		return retval;
	}
	
	public int readOrderSound() {
		
		// OrderSound2 is the key paired with writeOrderSound. The older OrderSound entry is
		// reached only through the Old methods.
		String key = this.m_package_name + "OrderSound2";
		String value = getPreference(key);
		int retval = TsUtil.intFromString(value);
		
		return retval;
	}
	
	public int readOrderType() {
		
		String key = this.m_package_name + "OrderType";
		String value = getPreference(key);
		int retval = TsUtil.intFromString(value);
		
		return retval;
	}
	
	public int readOrderVibration() {
		
		String key = this.m_package_name + "OrderVibration";
		String value = getPreference(key);
		int retval = TsUtil.intFromString(value);
		
		return retval;
	}
	
	public int readQuickMenu() {
		
		// Builds the same versioned key as writeQuickMenu, so the two meet only while
		// m_menu_version is unchanged.
		String key = this.m_package_name + "QuickMenu" + this.m_menu_version;
		String value = getPreference(key);
		int retval = TsUtil.intFromString(value);
		
		return retval;
	}
	
	public int readShareOrderColor() {
		
		String key = this.m_package_name + "ShareOrderColor";
		String value = getPreference(key);
		int retval = TsUtil.intFromString(value);
		
		return retval;
	}
	
	public int readShareOrderSound() {
		
		// Reads ShareOrderSound2, the key writeShareOrderSound fills.
		String key = this.m_package_name + "ShareOrderSound2";
		String value = getPreference(key);
		int retval = TsUtil.intFromString(value);
		
		return retval;
	}
	
	public int readShareOrderVibration() {
		
		String key = this.m_package_name + "ShareOrderVibration";
		String value = getPreference(key);
		int retval = TsUtil.intFromString(value);
		
		return retval;
	}
	
	public int readTNaviRpOption() {
		
		String key = this.m_package_name + "TNaviRpOption";
		String value = getPreference(key);
		int retval = TsUtil.intFromString(value);
		
		return retval;
	}
	
	public int readTalkSound() {
		
		String key = this.m_package_name + "TalkSound";
		String value = getPreference(key);
		
		// This is the only reader with its own fallback. When TsUtil.isEmptyString accepts the
		// stored text, the reader parses the text of AppDefine.NONE_TALK_SOUND instead, so an
		// unset entry reads as 16.
		if (TsUtil.isEmptyString(value)) {
			value = String.valueOf(AppDefine.NONE_TALK_SOUND);
		}
		int retval = TsUtil.intFromString(value);
		
		return retval;
	}
	
	public int readWhiteListGone() {
		
		// The suffix is AppWhiteListGone, not WhiteListGone, and writeWhiteListGone repeats it
		// exactly.
		String key = this.m_package_name + "AppWhiteListGone";
		String value = getPreference(key);
		int retval = TsUtil.intFromString(value);
		
		return retval;
	}
	
	public void writeAddressTypeView(int nAddressTypeView) {
		String key = this.m_package_name + "AddressTypeView";
		// The int is stored as decimal text, e.g. 2 becomes "2" and -1 becomes "-1". This is the
		// form the readers pass to TsUtil.intFromString.
		putPreference(key, String.valueOf(nAddressTypeView));
	}
	
	public void writeAppLastVersion(int nAppLastVersion) {
		String key = this.m_package_name + "AppLastVersion";
		putPreference(key, String.valueOf(nAppLastVersion));
	}
	
	public void writeAppMap(int nAppMap) {
		String key = this.m_package_name + "AppMap";
		putPreference(key, String.valueOf(nAppMap));	
	}
	
	public void writeAppSkin(int nAppSkin) {
		String key = this.m_package_name + "Skin";
		// Writes newtrackDriverSkin, the same key readAppSkin reads.
		putPreference(key, String.valueOf(nAppSkin));	
	}
	
	public void writeBaechaSound(int nBaechaSound) {
		String key = this.m_package_name + "BaechaSound2";
		// Writes BaechaSound2 and leaves the older BaechaSound entry unchanged.
		putPreference(key, String.valueOf(nBaechaSound));
	}
	
	public void writeBaechaTextSize(int nBaechaTextSize) {
		String key = this.m_package_name + "BaechaTextSize";
		putPreference(key, String.valueOf(nBaechaTextSize));
	}
	
	public void writeBaechaVibration(int nBaechaVibration) {
		String key = this.m_package_name + "BaechaVibration";
		putPreference(key, String.valueOf(nBaechaVibration));
	}
	
	public void writeCardTerminal(int nCardTerminal) {
		String key = this.m_package_name + "CardTerminal";
		putPreference(key, String.valueOf(nCardTerminal));	
	}
	
	public void writeDetailTextSize(int nDetailTextSize) {
		String key = this.m_package_name + "DetailTextSize";
		putPreference(key, String.valueOf(nDetailTextSize));	
	}
	
	public void writeKakaoNaviRpOption(int nKakaoNaviRpOption) {
		String key = this.m_package_name + "KakaoNaviRpOption";
		putPreference(key, String.valueOf(nKakaoNaviRpOption));	
	}
	
	public void writeKakaoNaviVehicleType(int nKakaoNaviVehicleType) {
		String key = this.m_package_name + "KakaoNaviVehicleType";
		putPreference(key, String.valueOf(nKakaoNaviVehicleType));	
	}
	
	public void writeKocesSerialNum(String str) {
		String key = this.m_package_name + "KocesSerialNum";
		// Stores the text as given, without parsing. Passing null to
		// SharedPreferences.Editor.putString removes the entry, so the next readKocesSerialNum
		// gives "".
		putPreference(key, str);	
	}
	
	public void writeMainTabColor(int nMainTabColor) {
		String key = this.m_package_name + "MainTabColor";
		putPreference(key, String.valueOf(nMainTabColor));
	}
	
	public void writeMapAutoMove(int nMapAutoMove) {
		String key = this.m_package_name + "MapAutoMove";
		putPreference(key, String.valueOf(nMapAutoMove));
	}
	
	public void writeMapOnlyOrderView(int nMapOnlyOrderView) {
		String key = this.m_package_name + "MapOnlyOrderView";
		putPreference(key, String.valueOf(nMapOnlyOrderView));
	}
	
	public void writeMapOrderIsLock(int nMapOrderIsLock) {
		String key = this.m_package_name + "MapOrderIsLock";
		putPreference(key, String.valueOf(nMapOrderIsLock));
	}
	
	public void writeMapOrderIsRunView(int nMapOrderIsRunView) {
		String key = this.m_package_name + "MapOrderIsRunView";
		putPreference(key, String.valueOf(nMapOrderIsRunView));
	}
	
	public void writeMemberTermAgree(boolean blnMemberTermAgree) {
		
		String key = this.m_package_name + "TermAgree";
		// Starts at "0", so a false argument is stored as an explicit "0" rather than removing the
		// key. In either case readMemberTermAgree reports false.
		String value = "0";
		if (blnMemberTermAgree) {
			value = "1";
		}
		
		putPreference(key, value);
	}
	
	public void writeNaviType(int nNaviType) {
		String key = this.m_package_name + "NaviType";
		putPreference(key, String.valueOf(nNaviType));	
	}
	
	public void writeOldBaechaSound(int nBaechaSound) {
		// Writes only the older BaechaSound key. Code reading through readBaechaSound does not see
		// this value.
		String key = this.m_package_name + "BaechaSound";
		putPreference(key, String.valueOf(nBaechaSound));	
	}
	
	public void writeOldOrderSound(int nOrderSound) {
		// Writes only the older OrderSound key, not the OrderSound2 entry that readOrderSound
		// returns.
		String key = this.m_package_name + "OrderSound";
		putPreference(key, String.valueOf(nOrderSound));	
	}
	
	public void writeOldShareOrderSound(int nShareOrderSound) {
		// Writes only the older ShareOrderSound key, not ShareOrderSound2.
		String key = this.m_package_name + "ShareOrderSound";
		putPreference(key, String.valueOf(nShareOrderSound));	
	}
	
	public void writeOrderDetailColor(int nOrderDetailColor) {
		String key = this.m_package_name + "OrderDetailColor";
		putPreference(key, String.valueOf(nOrderDetailColor));	
	}
	
	public void writeOrderDistance(int nOrderDistance) {
		String key = this.m_package_name + "OrderDistance";
		putPreference(key, String.valueOf(nOrderDistance));	
	}
	
	public void writeOrderDoneSort(int nOrderDoneSort) {
		String key = this.m_package_name + "OrderDoneSort";
		putPreference(key, String.valueOf(nOrderDoneSort));	
	}
	
	public void writeOrderDoneTextSize(int nOrderDoneTextSize) {
		String key = this.m_package_name + "OrderDoneTextSize";
		putPreference(key, String.valueOf(nOrderDoneTextSize));	
	}
	
	public void writeOrderNewTextSize(int nOrderNewTextSize) {
		String key = this.m_package_name + "OrderNewTextSize";
		putPreference(key, String.valueOf(nOrderNewTextSize));	
	}
	
	public void writeOrderOption(int nOrderOption) {
		String key = this.m_package_name + "OrderOption";
		putPreference(key, String.valueOf(nOrderOption));	
	}
	
	public void writeOrderRunTextSize(int nOrderRunTextSize) {
		String key = this.m_package_name + "OrderRunTextSize";
		putPreference(key, String.valueOf(nOrderRunTextSize));	
	}
	
	public void writeOrderShowType(int nOrderShowType) {
		String key = this.m_package_name + "OrderShowType";
		putPreference(key, String.valueOf(nOrderShowType));	
	}
	
	public void writeOrderSort(int nOrderSort) {
		String key = this.m_package_name + "OrderSort";
		putPreference(key, String.valueOf(nOrderSort));	
	}
	
	public void writeOrderSound(int nOrderSound) {
		// Writes OrderSound2, the key readOrderSound reads.
		String key = this.m_package_name + "OrderSound2";
		putPreference(key, String.valueOf(nOrderSound));	
	}
	
	public void writeOrderType(int nOrderType) {
		String key = this.m_package_name + "OrderType";
		putPreference(key, String.valueOf(nOrderType));	
	}
	
	public void writeOrderVibration(int nOrderVibration) {
		String key = this.m_package_name + "OrderVibration";
		putPreference(key, String.valueOf(nOrderVibration));	
	}
	
	public void writeQuickMenu(int nQuickMenu) {
		// Writes under the current m_menu_version. Values saved under an earlier version string
		// stay in storage but are no longer read.
		String key = this.m_package_name + "QuickMenu" + this.m_menu_version;
		putPreference(key, String.valueOf(nQuickMenu));	
	}
	
	public void writeShareOrderColor(int nShareOrderColor) {
		String key = this.m_package_name + "ShareOrderColor";
		putPreference(key, String.valueOf(nShareOrderColor));	
	}
	
	public void writeShareOrderSound(int nShareOrderSound) {
		String key = this.m_package_name + "ShareOrderSound2";
		// Writes ShareOrderSound2, the key readShareOrderSound reads.
		putPreference(key, String.valueOf(nShareOrderSound));	
	}
	
	public void writeShareOrderVibration(int nShareOrderVibration) {
		String key = this.m_package_name + "ShareOrderVibration";
		putPreference(key, String.valueOf(nShareOrderVibration));	
	}
	
	public void writeTNaviRpOption(int nTNaviRpOption) {
		String key = this.m_package_name + "TNaviRpOption";
		putPreference(key, String.valueOf(nTNaviRpOption));	
	}
	
	public void writeTalkSound(int nTalkSound) {
		String key = this.m_package_name + "TalkSound";
		// No fallback is applied here. A stored 16 reads back as 16, the same value an empty entry
		// yields in readTalkSound when TsUtil.isEmptyString accepts it.
		putPreference(key, String.valueOf(nTalkSound));	
	}
	
	public void writeWhiteListGone(int nWhiteListGone) {
		String key = this.m_package_name + "AppWhiteListGone";
		// Writes under the same AppWhiteListGone suffix that readWhiteListGone reads.
		putPreference(key, String.valueOf(nWhiteListGone));	
	}
	
}
