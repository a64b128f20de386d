/*
 * Sends a batch of stored location updates to the server without blocking. Each call queues a form
 * POST carrying the current username, password and the caller's raw update text, and the outcome
 * is reported back through the given response.
 */
package com.drarerel.responder.database;

import com.drarerel.common.infrastructure.api.ServiceApiBuilder;
import com.drarerel.common.infrastructure.response.Response;
import com.drarerel.common.infrastructure.response.WrappingCallback;
import com.drarerel.responder.controller.utility.DrarerelUtils;

public class HistoricalLocationsClient {
    private final HistoricalLocationsService service = ServiceApiBuilder.build(HistoricalLocationsService.class);

    public void enqueueBatchUpdate(Response<Boolean> response, String rawUpdates) {
        service.batchUpdate(
                DrarerelUtils.getUsername(),
                DrarerelUtils.getPassword(),
                rawUpdates
        ).enqueue(new WrappingCallback<>(response, false));
    }
}
