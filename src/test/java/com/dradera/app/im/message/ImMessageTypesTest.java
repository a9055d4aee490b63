/*
 * Checks the app's IM message content types: after rongYunPushInit registers them,
 * RongIMClient.decode turns each tag and the same JSON bytes into the matching class with its
 * fields, and an unregistered tag decodes to null. A second test sends one message through encode
 * and through a Parcel, where a null goto_url comes back empty from the bytes but stays null from
 * the parcel. The types are read through a reflective helper, since they share getter names but no
 * common getter type.
 */
package com.dradera.app.im.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Parcel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import start.AppDriver;

/**
 * The app's IM message types, registered with the IM client when the Dart side initialises IM push, carry
 * their fields through the wire bytes and a parcel.
 */
@RunWith(RobolectricTestRunner.class)
public class ImMessageTypesTest {
    AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.launchAgreed();
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void registeredTypesDecodeTheirFields() {
        // Registration happens here, so decode only knows the app's tags after this call.
        assertEquals(true, app.call("rongYunPushInit", null));
        // tags and types are parallel arrays: tags[i] has to decode to an instance of types[i].
        String[] tags = {"ZL:IMInformationMsg", "ZL:IMProclamationRefreshMsg", "ZL:IMStudyHouseMsg"};
        Class<?>[] types = {IMInformationMessage.class, IMProclamationRefreshMessage.class, IMStudyHouseMessage.class};
        // json_strings holds JSON as an escaped string and user carries the sender, so both nested
        // forms are read from one byte array.
        byte[] wire = "{\"msg_type\":\"notice\",\"json_strings\":\"{\\\"n\\\":1}\",\"goto_url\":\"https://app.example/router?path=home\",\"user\":{\"id\":\"u1\",\"name\":\"小禾\"}}"
                .getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < tags.length; i++) {
            MessageContent m = RongIMClient.decode(tags[i], wire);
            assertTrue(tags[i], types[i].isInstance(m));
            // The inner string comes back with its escapes removed.
            assertEquals("{\"n\":1}", get(m, "getJson_strings"));
            assertEquals("https://app.example/router?path=home", get(m, "getGoto_url"));
            assertEquals("小禾", m.getUserInfo().getName());
        }
        assertNull(RongIMClient.decode("ZL:Unknown", wire));
    }

    @Test
    public void encodeAndParcelKeepFields() {
        // Arguments are msg_type, json_strings and goto_url, which is left null here.
        IMInformationMessage sent = IMInformationMessage.obtain("notice", "{}", null);
        sent.setUserInfo(new UserInfo("u1", "小禾", Uri.parse("https://img.example/u1.png")));
        // Decodes the bytes encode produced, as a receiving client would.
        IMInformationMessage received = new IMInformationMessage(sent.encode());
        assertEquals("notice", received.getMsg_type());
        assertEquals("{}", received.getJson_strings());
        assertEquals("", received.getGoto_url()); // a null field travels as missing and comes back empty
        assertEquals("https://img.example/u1.png", received.getUserInfo().getPortraitUri().toString());

        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel reads from the start of what was written.
        parcel.setDataPosition(0);
        IMInformationMessage copy = IMInformationMessage.CREATOR.createFromParcel(parcel);
        assertEquals("notice", copy.getMsg_type());
        // Unlike the wire round trip, the parcel keeps the null.
        assertNull(copy.getGoto_url());
        assertEquals("u1", copy.getUserInfo().getUserId());
    }

    /** The types share their getters' names, not a base class. */
    private static String get(MessageContent m, String getter) {
        try {
            // Calls the named public no-argument getter; any reflection failure fails the test
            // with the cause attached.
            return (String) m.getClass().getMethod(getter).invoke(m);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
