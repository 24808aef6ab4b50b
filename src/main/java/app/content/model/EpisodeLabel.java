/*
 * Produces display text for an episode list row: either a season heading built from the season
 * number, or an episode title taken from the asset.
 */
package app.content.model;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.DownloadProgram;
import com.calmetra.vodafonetv.lib.model.Program;

import app.analytics.tracking.AppUtils;

public class EpisodeLabel {

	public enum LabelType {
		SeasonTitle,
		EpisodeTitle
	}

	public LabelType labelType;
	public Asset asset;
	public int seasonNumber;

	public EpisodeLabel(LabelType labelType, Asset asset, int seasonNumber) {
		this.labelType = labelType;
		this.asset = asset;
		this.seasonNumber = seasonNumber;
	}

	public String getLabel() {
		// Starts empty, so a null asset or label type yields "". Episode titles use episodeName
		// for Program and DownloadProgram assets and fall back to the generic title otherwise.
		String result = "";
		if (asset != null && labelType != null) {
			switch (labelType) {
				case EpisodeTitle:
					if (asset instanceof Program) {
						result = ((Program) asset).episodeName;
					} else if (asset instanceof DownloadProgram) {
						result = ((DownloadProgram) asset).episodeName;
					} else {
						result = asset.title;
					}
					break;
				case SeasonTitle:
					result = AppUtils.getSeasonLabel(seasonNumber);
					break;
			}
		}
		return result;
	}
}
