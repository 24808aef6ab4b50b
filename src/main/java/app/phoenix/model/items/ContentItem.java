package app.phoenix.model.items;

import app.phoenix.model.ObjectResponse;

/**
 * Result of the recording lookup that opens the recording rule multi-request in MenuRepository.
 * Nothing of it is read on the device: the following rule request takes the recording id from it
 * on the server, through the "{1:result:objects:0:id}" placeholder.
 */
public class ContentItem extends ObjectResponse.ResultBase {
}
