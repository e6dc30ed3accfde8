/*
 * Tests the JSON codec. A MobileRequest wrapping SearchParams is written with toJson, parsed back
 * through JsonObject and NodeFactory.create, and must re-serialize to identical text. Malformed
 * input must raise CodecException with a cause, and reading an absent required long must throw
 * IllegalStateException.
 */
package com.tallevex.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tallevex.api.MobileRequest;
import com.tallevex.api.SearchParams;
import com.tallevex.api.util.ApiCollection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CodecTest {

    @Test
    public void requestWithIdsRoundTripsAndIdsComeBackAsLongs() throws Exception {
        MobileRequest request = new MobileRequest();
        request.setRequestId("r1");
        SearchParams params = new SearchParams();
        // 5000000000 is outside int range, so this id survives only if the codec keeps it as a
        // long.
        params.setIncludedIngredients(new ApiCollection<Long>(3L, 7L, 5000000000L));
        request.setData(params);
        String text = request.toJson().toString();

        MobileRequest back = (MobileRequest) NodeFactory.create(new JsonObject(text));
        // Comparing the whole text checks every field, nested params included, after the round
        // trip.
        assertEquals(text, back.toJson().toString());

        SearchParams readParams = (SearchParams) NodeFactory.create(new JsonObject(params.toJson().toString()));
        long sum = 0;
        for (long id : readParams.getIncludedIngredients()) {
            sum += id;
        }
        // 3 + 7 + 5000000000 = 5000000010; unboxing each element to long in the loop also requires
        // the elements to be Long.
        assertEquals(5000000010L, sum);
    }

    @Test
    public void malformedTextGivesCodecException() {
        // These are truncated input, text that is not JSON, and a top-level array; JsonObject must
        // reject each of them.
        for (String text : new String[] {"{\"a\":", "not json", "[1,2]"}) {
            try {
                new JsonObject(text);
                throw new AssertionError("parsed: " + text);
            } catch (CodecException expected) {
                assertTrue(expected.getCause() != null);
            }
        }
    }

    @Test(expected = IllegalStateException.class)
    public void absentRequiredNumberFails() throws Exception {
        new JsonObject("{\"b\":1}").getLong("a");
    }
}
