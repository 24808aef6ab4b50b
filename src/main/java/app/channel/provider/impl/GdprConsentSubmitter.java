/*
 * Sends one consent choice by wrapping its type, version and values into a single-entry list for
 * GdprConsentManager.updateGdprVersion.
 */
package app.channel.provider.impl;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.GDPR;

import app.channel.provider.GdprGateway;
import app.channels.GdprConsentManager;
import app.config.request.ConfigRequest;
import kotlin.Triple;

import java.util.ArrayList;
import java.util.List;

public class GdprConsentSubmitter implements GdprGateway {

    public io.reactivex.Single<ConfigRequest> submitGdprConsent(GDPR.GdprType consentType, String version, List<String> values) {
        GdprConsentManager helper = new GdprConsentManager();
        // The flag is true only when a version string is given; a null or empty version makes it
        // false.
        boolean isDefault = !TextUtils.isEmpty(version);
        ArrayList<Triple<GDPR.GdprType, String, List<String>>> entries = new ArrayList<>();
        entries.add(new Triple<>(consentType, version, values));
        return helper.updateGdprVersion(entries, isDefault);
    }
}
