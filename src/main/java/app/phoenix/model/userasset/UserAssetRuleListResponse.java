package app.phoenix.model.userasset;

import app.phoenix.model.ObjectResponse;
import app.phoenix.model.content.ContentResult;

/**
 * Response of the user asset rule list request: the rules that apply to one asset.
 */
public class UserAssetRuleListResponse extends ObjectResponse<ContentResult> {
}
