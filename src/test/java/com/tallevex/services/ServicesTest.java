package com.tallevex.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.tallevex.AppTest;
import com.tallevex.api.LoginRequest;
import com.tallevex.api.LoginResult;
import com.tallevex.api.SearchParams;
import com.tallevex.api.UserService;
import com.tallevex.api.domain.User;
import com.tallevex.api.exceptions.ApiException;
import com.tallevex.api.search.SearchResult;
import com.tallevex.errors.ErrorCodeException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The app's services (ServiceFactory → *ServiceImpl → ApiClient) against the API replacement. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void searchFindsDrinksByName() throws Exception {
        SearchParams params = new SearchParams();
        params.setName("marg");
        List results = ServiceFactory.createDrinkService(context).searchDrinks(params);
        assertEquals(1, results.size());
        assertEquals("Margarita", ((SearchResult) results.get(0)).getDrink().getName());
    }

    @Test
    public void createdUserLogsInAndUnknownUserIsRefused() throws Exception {
        UserService users = ServiceFactory.createUserService(context);
        User user = new User();
        user.setUsername("ann");
        user.setPassword("secret1");
        user.setEmail("ann@example.org");
        assertTrue(users.createUser(user).isSuccess());

        LoginResult login = users.login(login("ann", "secret1"));
        assertTrue(login.isSuccess());
        assertEquals("ann", login.getUser().getUsername());
        assertTrue(login.getUser().getId() > 0);

        LoginResult refused = users.login(login("bob", "secret1"));
        assertFalse(refused.isSuccess());
        assertTrue(refused.getError().length() > 0);
    }

    @Test
    public void serverErrorReachesCallerAsApiException() {
        try {
            ServiceFactory.createDrinkService(context).getDrink(987654L);
            fail();
        } catch (ApiException e) {
            assertTrue(e instanceof ErrorCodeException);
            assertEquals(500, ((ErrorCodeException) e).getErrorCode());
        }
    }

    private static LoginRequest login(String name, String password) {
        LoginRequest request = new LoginRequest();
        request.setUsername(name);
        request.setPassword(password);
        return request;
    }
}
