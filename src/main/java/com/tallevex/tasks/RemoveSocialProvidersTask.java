/*
 * Unlinks the given social providers on the server behind a progress dialog. Once that succeeds,
 * it clears each provider's linked state in local preferences.
 */
package com.tallevex.tasks;

import android.content.Context;

import com.tallevex.R;
import com.tallevex.api.exceptions.ApiException;
import com.tallevex.api.util.ApiCollection;
import com.tallevex.preferences.AppPreferences;
import com.tallevex.services.ServiceFactory;

import java.util.List;

public class RemoveSocialProvidersTask extends BackgroundTask {

    private List socialIds;

    public RemoveSocialProvidersTask(Context context, List socialIds) {
        super(context, R.string.removing_social);
        this.socialIds = socialIds;
    }

    @Override
    protected final Object runTask(Object[] objects) throws ApiException {
        ServiceFactory.createUserService(context).removeSocialProviders(new ApiCollection(socialIds));
        return null;
    }

    @Override
    protected void onResult(Object results) {
        // runTask returns null, so the Void cast always succeeds. Preferences change only on
        // success, because onResult is not called when runTask throws.
        removeSocialIds((Void) results);
    }

    public void removeSocialIds(Void result) {
        for (Object socialId : socialIds) {
            // Each entry in socialIds must be a String for this cast.
            AppPreferences.clearLinked((String)socialId);
        }
    }

}
