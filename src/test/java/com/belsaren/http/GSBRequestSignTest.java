/*
 * Checks GSBRequest.getSign against an MD5 computed here. The MD5 input is the upper-cased join of
 * method, path, parameters, consumer key and secret.
 */
package com.belsaren.http;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;

import org.junit.Test;

public class GSBRequestSignTest {

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        // Signum 1 keeps the digest non-negative, and %032x pads it to 32 hex digits so that
        // leading zero bytes are not dropped.
        return String.format("%032x", new BigInteger(1, d));
    }

    @Test
    public void signIsMd5OfUpperCasedMethodPathParamsKeyAndSecret() throws Exception {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("keyword", "hr");
        map.put("page", "1");
        // LinkedHashMap keeps insertion order, so the expected string lists keyword before page in
        // the order getSign is given them.
        assertEquals(md5("GET/product/search?keyword=hr&page=1YOUR_CONSUMER_KEYYOUR_SIGN_SECRET".toUpperCase()),
                GSBRequest.getSign("GET", "/product/search", map));
        // POST puts no "?" before the parameters, and the method's case does not matter
        assertEquals(md5("POST/cartinfo/deleteid=7YOUR_CONSUMER_KEYYOUR_SIGN_SECRET".toUpperCase()),
                GSBRequest.getSign("POSt", "/cartinfo/delete", new LinkedHashMap<>(java.util.Map.of("id", "7"))));
    }
}
