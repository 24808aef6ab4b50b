/*
 * Holds a mutable list filled at construction with every AppModule constant in declaration order.
 */
package app.content.merge;

import app.model2.AppModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppModuleList {
    public List<AppModule> types = new ArrayList<>();
    public AppModuleList() {
        types.addAll(Arrays.asList(AppModule.values()));
    }
}
