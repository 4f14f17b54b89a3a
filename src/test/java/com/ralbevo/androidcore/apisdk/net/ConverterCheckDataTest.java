/*
 * Tests ConverterCheckData.check on two response shapes: a status object with code and msg, and a
 * top-level Code and Message. Accepted codes come back as the same text, while any other code
 * throws a RuntimeException whose message is the status as JSON.
 */
package com.ralbevo.androidcore.apisdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.ralbevo.androidcore.apisdk.http.Entry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConverterCheckDataTest {

    private static String mobapi(int code) {
        // mobapi(100013) gives {"status":{"code":100013,"msg":"m100013"},"data":{}}, so each
        // message names its code.
        return "{\"status\":{\"code\":" + code + ",\"msg\":\"m" + code + "\"},\"data\":{}}";
    }

    private static String greenDay(int code) {
        return "{\"Code\":" + code + ",\"Message\":\"m" + code + "\",\"Data\":null}";
    }

    /**
     * Returns the status read from the exception's message, and fails the test if check accepts
     * the text.
     */
    private static Entry.Status rejected(String json, int[] exceptCodes) {
        try {
            ConverterCheckData.check(json, exceptCodes);
        } catch (RuntimeException e) {
            return new Gson().fromJson(e.getMessage(), Entry.Status.class);
        }
        fail("accepted " + json);
        return null;
    }

    @Test
    public void acceptedCodesPassInBothShapes() {
        // 100000, 0 and 100202 pass with no extra codes; 100012 passes only when it is listed.
        for (int code : new int[]{100000, 0, 100202}) {
            assertEquals(mobapi(code), ConverterCheckData.check(mobapi(code), null));
            assertEquals(greenDay(code), ConverterCheckData.check(greenDay(code), null));
        }
        assertEquals(mobapi(100012), ConverterCheckData.check(mobapi(100012), new int[]{100012}));
        // Neither shape: passed on unchecked.
        assertEquals("{\"other\":1}", ConverterCheckData.check("{\"other\":1}", null));
    }

    @Test
    public void otherCodesThrowTheStatusInBothShapes() {
        // 100013 is rejected even though 100012 is allowed, showing the list is matched exactly.
        Entry.Status status = rejected(mobapi(100013), new int[]{100012});
        assertEquals(100013, status.getCode());
        assertEquals("m100013", status.getMsg());
        status = rejected(greenDay(200033), null);
        assertEquals(200033, status.getCode());
        assertEquals("m200033", status.getMsg());
    }
}
