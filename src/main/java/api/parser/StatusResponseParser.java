/*
 * Turns a body like "status|code" into a StatusHolder whose status comes from the first segment; a
 * new holder is returned every time and stays unset when nothing can be parsed.
 */
package api.parser;

import android.text.TextUtils;

import app.model.api.PaymentResult;
import app.model.api.StatusHolder;
import app.util.AppConfig;

/**
 * Parses a "status|code" response into a {@link StatusHolder}.
 */
public class StatusResponseParser implements ResponseParser {

    @Override
    public Object parse(byte[] input) {

        StatusHolder holder = new StatusHolder();

        String line = new String(input, AppConfig.UTF8);

        if (!TextUtils.isEmpty(line)) {
            // Drops every character other than letters, digits and '|', so " Failed | 42\n"
            // becomes "Failed|42".
            line = line.replaceAll("[^a-zA-Z0-9\\|]+", "");
            String[] statusCode = line.split("\\|");
            if (statusCode != null) {

                //Status code
                if (statusCode.length > 1) {
                    try {
                        Integer.parseInt(statusCode[1]);
                    } catch (Exception ignored) {
                    }
                }

                //Process status
                if (statusCode.length > 0) {
                    try {
                        String paymentResult = statusCode[0].toLowerCase();
                        // The lower-cased first segment, such as "failed", goes to
                        // PaymentResult.fromError, and any exception leaves status at its default.
                        holder.status = PaymentResult.fromError(paymentResult);
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        return holder;
    }
}
