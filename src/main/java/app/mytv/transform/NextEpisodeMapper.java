package app.mytv.transform;

import io.reactivex.functions.Function;

/**
 * Puts the asset of a NextEpisode into the shared Up Next content as its next asset and returns
 * that content. Each call overwrites the previous next asset.
 */
public final class NextEpisodeMapper implements Function {

    public final UpNextViewModel.UpNextContent target;

    public NextEpisodeMapper(UpNextViewModel.UpNextContent target) {
        this.target = target;
    }

    @Override
    public final Object apply(Object t) {
        UpNextViewModel.NextEpisode assetListResult = (UpNextViewModel.NextEpisode) t;
        target.nextAsset = assetListResult.asset;
        return target;
    }
}
