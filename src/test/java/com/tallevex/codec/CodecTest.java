package com.tallevex.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tallevex.api.MobileRequest;
import com.tallevex.api.SearchParams;
import com.tallevex.api.domain.Drink;
import com.tallevex.api.domain.DrinkIngredient;
import com.tallevex.api.drinks.DrinkType;
import com.tallevex.api.util.ApiCollection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CodecTest {

    @Test
    public void drinkRoundTripsThroughJsonText() throws Exception {
        Drink drink = new Drink();
        drink.setId(42);
        drink.setName("Mojito");
        drink.setType(DrinkType.Cocktail);
        drink.setUserId(7L);
        DrinkIngredient rum = new DrinkIngredient();
        rum.setIngredientId(3);
        rum.setAmount("2");
        drink.setIngredients(new ApiCollection<DrinkIngredient>(rum));

        Drink back = Drink.parse(drink.toJson().toString());

        assertEquals(42, back.getId());
        assertEquals("Mojito", back.getName());
        assertEquals(DrinkType.Cocktail, back.getType());
        assertEquals(Long.valueOf(7), back.getUserId());
        assertEquals("2", back.getIngredients().get(0).getAmount());
        assertEquals(drink.toJson().toString(), back.toJson().toString());
    }

    @Test
    public void requestWithIdsRoundTripsAndIdsComeBackAsLongs() throws Exception {
        MobileRequest request = new MobileRequest();
        request.setRequestId("r1");
        SearchParams params = new SearchParams();
        params.setIncludedIngredients(new ApiCollection<Long>(3L, 7L, 5000000000L));
        request.setData(params);
        String text = request.toJson().toString();

        MobileRequest back = (MobileRequest) NodeFactory.create(new JsonObject(text));
        assertEquals(text, back.toJson().toString());

        SearchParams readParams = (SearchParams) NodeFactory.create(new JsonObject(params.toJson().toString()));
        long sum = 0;
        for (long id : readParams.getIncludedIngredients()) {
            sum += id;
        }
        assertEquals(5000000010L, sum);
    }

    @Test
    public void malformedTextGivesCodecException() {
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
