package household;

import app.phoenix.model.ObjectResponse;

/**
 * Binds ObjectResponse to a paged list of payment methods.
 */
public class PaymentMethodListResponse extends ObjectResponse<PaymentMethodList> {

    // This class exists only to generate the correct parameterized type
}
