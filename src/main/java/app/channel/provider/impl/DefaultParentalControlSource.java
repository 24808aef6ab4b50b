/*
 * Builds the parental control menu by passing the category, option list and refresh flag to a
 * MenuBuilder created for each call, with its second and third arguments null. It returns whatever
 * Single buildMenu produces.
 */
package app.channel.provider.impl;

import com.calmetra.vodafonetv.lib.model.ParentalValueOption;

import app.channel.provider.ParentalControlSource;
import app.channels.MenuBuilder;
import app.model2.MenuCategory2;
import app.network.result.MenuResult;

import java.util.List;

/**
 * This gateway delegates to {@link MenuBuilder} to build the parental control options.
 */
public class DefaultParentalControlSource implements ParentalControlSource {

    public io.reactivex.Single<MenuResult> loadParentalOptions(
            MenuCategory2 category, List<ParentalValueOption.Option> options, boolean forceRefresh) {

        return new MenuBuilder().buildMenu(
                category,
                null,
                null,
                options,
                forceRefresh
        );
    }
}
