package com.garronia.json_model.SmsVerificationRequestResponse;

import com.garronia.json_model.BaseError;

/**
 * Reply to the SMS verification call; only the BaseError fields.
 */
public class SmsVerifyRequestResponse extends BaseError {
}
