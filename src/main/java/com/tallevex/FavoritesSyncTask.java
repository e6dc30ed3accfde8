package com.tallevex;

import com.tallevex.actions.AppHelper;
import com.tallevex.api.domain.Drink;
import com.tallevex.api.util.ApiCollection;
import com.tallevex.services.ServiceFactory;
import com.tallevex.storage.DrinkStore;
import com.tallevex.storage.FavoritesStore;

import java.util.List;

/**
 * Fetches favorited drinks missing from local storage and clears the pending id set.
 */
final class FavoritesSyncTask implements Runnable {

    final DelayedSyncTask task;

    FavoritesSyncTask(DelayedSyncTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // The lock is held only to take the pending ids and clear the set, so the receiver on the
        // main thread never waits for the fetch.
        Long[] pending;
        synchronized (TalleVexApplication.syncLock) {
            pending = task.receiver.favoriteIds.toArray(new Long[0]);
            task.receiver.favoriteIds.clear();
        }

        ApiCollection ids = new ApiCollection();
        for (long id : pending) {
            // check if it's in the db already
            if (FavoritesStore.isFavorite(task.context, id) && !DrinkStore.hasDrink(task.context, id)) {
                ids.add(Long.valueOf(id));
            }
        }

        if (ids.size() > 0) {
            try {
                List<Drink> drinks = ServiceFactory.createDrinkService(task.context).getDrinksByIds(ids);

                for (Drink drink : drinks) {
                    DrinkStore.saveDrink(task.context, drink);
                }
            } catch (Exception e) {
                // Failures are reported, not rethrown; the ids were already cleared above, so
                // they are not retried.
                AppHelper.getInstance().reportError(task.context, "Error updating offline drinks from favorites", e, false, null);
            }
        }
    }
}
