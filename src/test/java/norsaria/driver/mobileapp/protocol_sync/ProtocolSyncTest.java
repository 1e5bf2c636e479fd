/*
 * Checks the sync login exchange from both ends: PK_LOGIN_REQ is written after an 8-byte NETHEAD
 * and read back by parsingNetBuffer, and Gson-built ObjLoginInfoHttp decides login and a company
 * flag bit.
 */
package norsaria.driver.mobileapp.protocol_sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import norsaria.driver.mobileapp.object.ObjLoginInfoHttp;

import org.junit.Test;

// The rules the start rests on: the sync login packet as the server reads it, and the login reply as the app reads it.
public class ProtocolSyncTest {

    @Test
    public void loginPacketCarriesItsHeadAndAXoredStringBody() {
        byte[] buffer = new byte[256];
        int len = new ProtocolSyncDriverApp.PK_LOGIN_REQ("로그인-7", 1, 2, 3, 127.03, 37.5).makeNetBuffer(buffer);

        NETHEAD head = new NETHEAD();
        head.parsingBuffer(buffer, 0);
        assertEquals(ProtocolSyncDriverApp.NET_CMD_LOGIN_REQ, head.data_cmd);
        // makeNetBuffer returns the full length, head included, while data_len counts only the
        // body after the 8 head bytes.
        assertEquals(len - 8, head.data_len);

        byte[] plain = "로그인-7".getBytes(StandardCharsets.UTF_8);
        // The body opens with the UTF-8 byte count: 3 Hangul syllables of 3 bytes plus "-7" make
        // 11, which fits in the low byte stored first.
        assertEquals(plain.length, buffer[8]);                                   // int length, little-endian
        // The string bytes follow the 4-byte length, from offset 12.
        assertFalse(Arrays.equals(plain, Arrays.copyOfRange(buffer, 12, 12 + plain.length)));   // not sent as plain text

        ProtocolSyncDriverApp.PK_LOGIN_REQ read = new ProtocolSyncDriverApp.PK_LOGIN_REQ("", 0, 0, 0, 0, 0);
        // Parsing starts at the body, offset 8, and must restore the text and the numbers that the
        // placeholder constructor values stand in for.
        read.parsingNetBuffer(buffer, 8);
        assertEquals("로그인-7", read.m_login_key);
        assertEquals(3, read.m_locate_flag);
        assertEquals(37.5, read.m_crypt_y, 0);
    }

    @Test
    public void loginReplyDecidesLoginAndSafetyCheck() {
        ObjLoginInfoHttp ok = new Gson().fromJson("{\"login_key\":\"LK1\",\"company_level_1_config_extend_flag\":256}", ObjLoginInfoHttp.class);
        assertTrue(ok.isLogin());
        // The flag value 256 must hold the bit this constant tests.
        assertTrue(ok.getCompanyLev1ConfigExtendFlag(ObjLoginInfoHttp.DISABLE_COMPANY_LEVEL_1_DRIVER_SAFETY_AND_HEALTH));

        ObjLoginInfoHttp refused = new Gson().fromJson("{\"login_key\":\"\",\"result_msg\":\"등록되지 않은 전화번호입니다.\"}", ObjLoginInfoHttp.class);
        // An empty login_key means no login, whatever result_msg says.
        assertFalse(refused.isLogin());
        // With the flag absent from the JSON, no bit is set.
        assertFalse(refused.getCompanyLev1ConfigExtendFlag(ObjLoginInfoHttp.DISABLE_COMPANY_LEVEL_1_DRIVER_SAFETY_AND_HEALTH));
    }
}
