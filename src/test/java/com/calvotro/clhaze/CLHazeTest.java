/*
 * Checks CLHaze round trips under Robolectric. Deflated JSON encoded under the "cloud_sync" name
 * with a salt must decode back to the same bytes, and decoding with a different salt must throw
 * FailedException.
 */
package com.calvotro.clhaze;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CLHazeTest {

    @Test
    public void roundTripWithTheServerSalt() throws Exception {
        byte[] json = "{\"commits\":[],\"last_synced\":\"\"}".getBytes("UTF-8");
        String salt = CLHaze.getApiSalt(1500000000);
        byte[] sent = CLHaze.encode("cloud_sync", CLHaze.Deflate(json), salt);
        // ISO-8859-1 maps each byte to one char, so this checks the raw encoded bytes for the
        // plain word.
        assertFalse(new String(sent, "ISO-8859-1").contains("commits"));
        assertArrayEquals(json, CLHaze.Inflate(CLHaze.decode("cloud_sync", sent, salt)));
        // getApiSalt(1500000000) is expected to be exactly the number's decimal text.
        assertEquals(String.valueOf(1500000000), salt);
    }

    @Test
    public void anotherSaltDoesNotDecode() throws Exception {
        byte[] sent = CLHaze.encode("cloud_sync", CLHaze.Deflate("{}".getBytes("UTF-8")), "1");
        try {
            CLHaze.Inflate(CLHaze.decode("cloud_sync", sent, "2"));
            fail();
        } catch (FailedException expected) {
        }
    }
}
