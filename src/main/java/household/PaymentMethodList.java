package household;

import app.phoenix.model.PagedResult;

/**
 * Fixes PagedResult to PaymentMethod so Gson can build list elements.
 */
public class PaymentMethodList extends PagedResult<PaymentMethod> {

    // This class exists only to generate the correct parameterized type
}
