// Stand-in for Google Play Games (not served here): no games service runs here, so every request
// fails with API_NOT_CONNECTED, as the real client does when it cannot reach the service.
package com.google.android.gms.games;

import android.view.View;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesClient {
    static <T> Task<T> notConnected() {
        return Tasks.forException(new ApiException(
                new Status(CommonStatusCodes.API_NOT_CONNECTED, "Play Games service is not available")));
    }

    public Task<Void> setViewForPopups(View view) {
        return notConnected();
    }
}
