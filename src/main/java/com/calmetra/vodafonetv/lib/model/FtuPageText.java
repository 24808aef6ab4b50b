package com.calmetra.vodafonetv.lib.model;

import app.model2.SerializableModel;

/**
 * The texts of a first-time-use page in one language, parsed with Gson from the page's section
 * of that language (FtuJsonParser) and kept by language in FtuPage.
 */
public class FtuPageText extends SerializableModel {
}
