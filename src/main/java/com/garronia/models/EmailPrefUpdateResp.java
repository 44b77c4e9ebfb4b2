package com.garronia.models;

import com.garronia.json_model.BaseError;

/**
 * Reply to setting the SMS or email notification preference; only the BaseError fields.
 */
public class EmailPrefUpdateResp extends BaseError {
}
